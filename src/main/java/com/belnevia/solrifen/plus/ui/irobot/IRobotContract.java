/*
 * Pairs the robot chat screen's view and presenter. The view shows single answers, a page of
 * stored sessions and the today-help session. The presenter fetches answers, stores asks and
 * answers, and starts the today-help lookup.
 */
package com.belnevia.solrifen.plus.ui.irobot;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.RobotSession;

import java.util.List;

public interface IRobotContract {

    /**
     * Implemented by IRobotFragment, which passes itself to RobotPresenter.
     */
    interface View extends IBaseView {
        /**
         * 展示回复
         *
         * @param robotSession
         *      回复内容
         */
        void showRobotAnswer(RobotSession robotSession);

        /**
         * 展示数据库中数据
         *
         * @param robotSessionList
         *      数据列表
         */
        void showRobotSessionFromDb(List<RobotSession> robotSessionList);

        /**
         * 展示今日必知
         */
        void todayHelpShow(RobotSession askSession);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 获取消息
         */
        void getWebMessage(String ask);

        /**
         * 保存问题
         * @param ask
         */
        void saveAsk2Db(RobotSession ask);

        /**
         * 保存回复
         * @param answer
         */
        void saveAnswer2Db(RobotSession answer);

        /**
         * 今日必知
         */
        void todayHelp();
    }

}
