package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.belnevia.solrifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The background-wall editor opened by the page's openPhotoWall: delete a picture, save, `modify_url` back. */
@RunWith(RobolectricTestRunner.class)
public class BackGroundWallActivityTest {

    private static BackGroundWallActivity open(String... urls) {
        Intent intent = new Intent().putStringArrayListExtra("current_url", new ArrayList<>(Arrays.asList(urls)));
        ActivityController<BackGroundWallActivity> controller = Robolectric.buildActivity(BackGroundWallActivity.class, intent).setup();
        return controller.get();
    }

    private static void delete(BackGroundWallActivity wall, int position) {
        AdapterView<?> grid = wall.findViewById(R.id.imageGridView);
        grid.performItemClick(null, position, position);
        android.view.View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void deletedPictureIsLeftOutOfTheSavedWall() {
        BackGroundWallActivity wall = open("http://img.example/a.png", "http://img.example/b.png", "http://img.example/c.png");
        delete(wall, 1);
        wall.findViewById(R.id.save_image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        assertEquals("http://img.example/a.png,http://img.example/c.png", shadowOf(wall).getResultIntent().getStringExtra("modify_url"));
    }

    @Test
    public void aWallOpenedFullOffersItsAddCellAgainOnceDeletesMakeRoom() {
        BackGroundWallActivity wall = open("http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png",
                "http://img.example/4.png", "http://img.example/5.png", "http://img.example/6.png", "http://img.example/7.png");
        delete(wall, 0);
        delete(wall, 0);
        AdapterView<?> grid = wall.findViewById(R.id.imageGridView);
        assertEquals(6, grid.getCount());
        assertEquals("", grid.getItemAtPosition(5));
    }

    @Test
    public void aWallWithNoPictureIsNotSaved() {
        BackGroundWallActivity wall = open("http://img.example/a.png");
        delete(wall, 0);
        wall.findViewById(R.id.save_image).performClick();
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(false, wall.isFinishing());
    }
}
