/*
 * Lets the user build an ordered wall of up to six background images and hands the result back to
 * the calling screen. imgList holds image paths or URLs in display order, normally followed by one
 * empty-string placeholder whose grid cell opens the upload sheet, and the adapter is refreshed
 * from it after every change. A tap records currentPosition and opens either the add sheet or the
 * replace/delete sheet. Their picker callbacks then feed operationImage or delImage. Saving drops
 * the placeholder, asks the presenter to upload the images, and returns its result under
 * MODIFY_URL.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.BackGroundWallAdapter;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.presenter.app.BackGroundWallPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IBackGroundWallView;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;

public class BackGroundWallActivity extends BaseCommActivity<BackGroundWallPresenter> implements View.OnClickListener,AdapterView.OnItemClickListener, IBackGroundWallView {

    private ImageView backBtn;
    private TextView appTitle;
    private Button saveImage;
    private TextView appGridViewTxt;
    private DragGridView imageGridView;
    private ActionSheetDialog chooseSheetDialog;
    private ActionSheetDialog replaceSheetDialog;
    private BackGroundWallAdapter backGroundWallAdapter;
    /**
     * Cleared in onDestroy so the static field does not keep a finished activity reachable.
     */
    public static BackGroundWallActivity mInstance = null;

    private ConfirmDialog alertDialog;

    /**
     * Order matches the grid cells. When fewer than six images are present, the last entry is the
     * "" placeholder.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Set on every cell tap before a sheet is shown. Replace and delete act on this index, so it
     * must still point at the tapped cell when their callbacks run.
     */
    private int currentPosition;
    /**
     * Image cap of six. The placeholder is appended only while the list has at most six entries,
     * so a full wall is six images plus the placeholder, seven entries in all.
     */
    private final int max_num = 6;
    private final int min_num = 1;
    private CpdailyProtocol cpdailyProtocol;

    public static final String CURRENT_URL = "current_url";

    public static final String MODIFY_URL = "modify_url";

    public static final int REQUEST_CODE = 10000;

    /**
     * Upload result callback from the presenter. saveImages treats a null argument as a failed
     * upload.
     */
    public interface onUploadUrl{
        void getUploadUrls(String uploadUrls);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.background_wall_layout;
    }

    @Override
    protected Class<BackGroundWallPresenter> getPresenterClass() {
        return BackGroundWallPresenter.class;
    }

    @Override
    public void initView() {
        backBtn =  (ImageView) findViewById(R.id.left_button_back);
        appTitle = (TextView) findViewById(R.id.loginTitle);
        backBtn.setOnClickListener(this);
        appTitle.setText("编辑背景墙");
        saveImage = (Button) findViewById(R.id.save_image);
        saveImage.setOnClickListener(this);
        appGridViewTxt = (TextView) findViewById(R.id.appGridViewTxt);
        imageGridView = (DragGridView) findViewById(R.id.imageGridView);
        backGroundWallAdapter = new BackGroundWallAdapter(this);
        imageGridView.setAdapter(backGroundWallAdapter);
        imageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell, normally the placeholder, is never dragged, which keeps the add
                // cell at the end.
                if (position != imgList.size()-1){
                    // Seven entries means six images plus the placeholder, so true is passed only
                    // for a full wall.
                    if (imgList.size() == 7){
                        imageGridView.setAllCanDrag(true);
                    }else {
                        imageGridView.setAllCanDrag(false);
                    }
                    imageGridView.startDrag(position);
                }
                return true;
            }
        });
        imageGridView.setOnItemClickListener(this);
        getIntentData();
        // getIntentData has already appended the placeholder, so even an empty wall gives the
        // adapter one add cell.
        backGroundWallAdapter.setListInfo(imgList);
        // A size of one means only the placeholder is present.
        if (imgList.size() == 1){
            appGridViewTxt.setText("点相机按钮上传图片");
        }else if (imgList.size() > 1){
            appGridViewTxt.setText("点图可替换，拖拽图更改顺序");
        }
        initChooseSheetDialog();
        initReplaceSheetDialog();

        cpdailyProtocol = new CpdailyProtocol();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            ArrayList<String> currentUrls = intent.getStringArrayListExtra(CURRENT_URL);
            if (currentUrls != null && currentUrls.size() > 0){
                imgList.addAll(currentUrls);
            }
        }
        // Example: five incoming URLs give six entries with the placeholder, and six give seven.
        // Seven or more incoming URLs get no placeholder.
        if (imgList.size() <= max_num){
            imgList.add("");
        }
    }

    private void initChooseSheetDialog() {
        // 选择图片对话框
        chooseSheetDialog = new ActionSheetDialog(this).dv();
        chooseSheetDialog.A("上传图片");
        chooseSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // One-slot list that the camera fills. The Runnable then passes it to
                        // operationImage as an append.
                        final List<String> images = new ArrayList<String>(1);         //图片路径
                        PageHelper.openCamera(images, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(images,false);
                            }
                        });
                    }
                });
        chooseSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The placeholder counts as a used slot, so this equals the free slots.
                        // Example: two images plus the placeholder give size 3, and 6 - 3 + 1 = 4
                        // pictures may be picked.
                        int selectNum = max_num - imgList.size() + 1;
                        final List<String> images = new ArrayList<String>(selectNum);         //图片路径
                        PageHelper.openPhoto(selectNum, images, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(images,false);
                            }
                        });
                    }
                });
        chooseSheetDialog.setSheetItems();
    }
    private void initReplaceSheetDialog(){
        replaceSheetDialog = new ActionSheetDialog(this).dv();
        replaceSheetDialog.A("替换或者删除图片");
        replaceSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Replacement always takes exactly one picture, whether from the camera or
                        // from the album below.
                        final List<String> images = new ArrayList<String>(1);         //图片路径
                        PageHelper.openCamera(images, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(images,true);
                            }
                        });
                    }
                });
        replaceSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        final List<String> images = new ArrayList<String>(1);         //图片路径
                        PageHelper.openPhoto(1, images, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(images,true);
                            }
                        });
                    }
                });
        replaceSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delImage();
                    }
                });
        replaceSheetDialog.setSheetItems();
    }
    private void delImage(){
        // The placeholder is re-added only when the list has none and at most six entries remain.
        // A wall loaded with seven images therefore regains its add cell after one deletion.
        imgList.remove(currentPosition);
        if (!imgList.contains("") && imgList.size() <= max_num){
            imgList.add("");
        }
        backGroundWallAdapter.setListInfo(imgList);
        if (imgList.size() == 1){
            appGridViewTxt.setText("点相机按钮上传图片");
        }else if (imgList.size() > 1){
            appGridViewTxt.setText("点图可替换，拖拽图更改顺序");
        }
        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
    }
    private void operationImage(List<String> selectList,boolean isreplace){
        // An empty selection, such as a cancelled picker, leaves the wall unchanged.
        if (selectList == null || selectList.size() <= 0){
            return;
        }
        if (selectList.size() == 1){
            if (isreplace){
                // Remove then insert at the same index, so the new picture keeps the replaced
                // one's position.
                imgList.remove(currentPosition);
                imgList.add(currentPosition,selectList.get(0));
            }else {
                // Inserting at size-1 places the new image just before the placeholder, which
                // stays last.
                imgList.add(imgList.size()-1,selectList.get(0));
            }
        }else if (selectList.size() > 1){
            // Several album picks are inserted together before the last entry, in the order the
            // picker returned them.
            imgList.addAll(imgList.size()-1,selectList);
        }
        backGroundWallAdapter.setListInfo(imgList);
        if (imgList.size() == 1){
            appGridViewTxt.setText("点相机按钮上传图片");
        }else if (imgList.size() > 1){
            appGridViewTxt.setText("点图可替换，拖拽图更改顺序");
        }
    }
    @Override
    public void refreshTenant(String tenantList) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPosition = position;
        // The placeholder cell holds "" and opens the add sheet. Any other entry opens the
        // replace/delete sheet.
        String currentTitle = (String) backGroundWallAdapter.getItem(position);
        if (currentTitle != null){
            if (currentTitle.equals("")){
                chooseSheetDialog.showDialog();
            }else {
                replaceSheetDialog.showDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_button_back:
                // More than one entry means at least one image is on the wall, so leaving asks for
                // confirmation first.
                if (imgList.size() > 1){
                    editAlertDialog();
                }else {
                    finish();
                }
                break;
            case R.id.save_image:
                saveImages();
                break;
        }
    }

    /**
     * Returns the edited images to the caller as one comma-separated string under MODIFY_URL,
     * after local images are uploaded. At least min_num image is required.
     */
    private void saveImages() {
        // The copy lets the placeholder be removed without changing the grid's list. remove("")
        // drops only the first empty string, which is the single placeholder.
        final List<String> images = new ArrayList<>(imgList);
        images.remove("");
        if (images.size() < min_num) {
            Toast.makeText(this, "请至少上传一张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot start another upload. The callback re-enables it on both
        // failure and success.
        saveImage.setEnabled(false);
        mPresenter.uploadImages(images, new onUploadUrl() {
            @Override
            public void getUploadUrls(String uploadUrls) {
                saveImage.setEnabled(true);
                if (uploadUrls == null) {
                    Toast.makeText(BackGroundWallActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(MODIFY_URL, uploadUrls);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }


    private void editAlertDialog(){
        // Built once on first use and reused on later back presses.
        if (alertDialog == null){
            alertDialog = new ConfirmDialog(BackGroundWallActivity.this);
            alertDialog.build();
            alertDialog.setTitle("退出此次编辑？");
            alertDialog.setMessage("退出编辑的内容不会被保存");
            alertDialog.setNegativeButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes without setResult, so the caller receives no MODIFY_URL data.
                    BackGroundWallActivity.this.finish();
                }
            });
            alertDialog.setPositiveButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Not cancelable, so the user must choose one of the two buttons.
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

}
