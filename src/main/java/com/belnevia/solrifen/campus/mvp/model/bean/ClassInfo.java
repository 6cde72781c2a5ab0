package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 *   "classInfo": {
         "today": [
         {
         "classStatus": "未开始",
         "classroom": "",
         "courseState": "11",
         "detailUrl": "",
         "end": "21:40",
         "name": "//",
         "section": "7-8-9",
         "start": "19:30"
         }
         ],
         "tomorrow": [

         ]
         }
 */

public class ClassInfo {
    /**
     * Either list may arrive empty, as tomorrow does in the sample.
     */
    public List<Class> today;
    public List<Class> tomorrow;
}
