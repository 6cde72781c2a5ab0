/*
 * Declares the UI services a module host supplies: dialogs and progress dialogs, image loading,
 * photo picking and cropping, the login page, the share menu and the host Context.
 */
package com.module.basis.comm;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.module.basis.comm.publicclazz.IShareData;

public interface ViewComm {

    void    checkShareLaterAction(   );

    void   closeCrrentDialog();

    void    loadImage( String url, ImageView mDisplayImage, boolean isOval, boolean isRequestNet, boolean showDefImage, int backImageResource, int downImageResource);

    void    showProgressDialog(  final Activity activity,  String message, boolean cancel, Runnable runnable);

    /**
     * Buttons are passed differently: the positive one as an action and a label, the neutral one
     * as a flag, an action and a label, and the negative one only as a flag.
     */
    void    showDialog( int layoutResId,  String message,  String title,
                       boolean cancel,
                       Runnable positiveAction,String positive,
                       boolean neutral,Runnable neutralAction,String neutralText,
                       boolean negative
    );

    void    openPhoto( Activity activity, boolean isEditer, boolean isCusut, int miniRation, int requestCode);

    void    openLoginPage( boolean isLogin, boolean isShowClose);

    void    cropImage(Activity activity, int requesCode, String path, int width, int height);

    Context getContext();

    void openShareMenu(IShareData shareData);
}
