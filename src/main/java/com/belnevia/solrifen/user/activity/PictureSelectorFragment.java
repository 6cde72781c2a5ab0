package com.belnevia.solrifen.user.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.solrifen.R;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageSelectUtils;
import unnamed.OnCreateViewClosure2;
import unnamed.PageNavigator;

/**
 * 相册图片网格：按时间倒序列出手机里的图片，可选拍照格。
 * 单选模式点一下即返回；多选模式勾选后点“完成”返回，最多 max_select_count 张。
 */
public class PictureSelectorFragment extends Fragment {

    /**
     * 宿主页面接收选择结果
     */
    public interface Callback {
        void onSelectDone(ArrayList<String> paths);

        void onCameraShot(File tmpFile);

        void onCancel();
    }

    private static final int MODE_SINGLE = 0;

    private boolean showCamera;
    private int selectMode;
    private int maxCount;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView doneView;
    private ImageAdapter adapter;
    private Callback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    // 经由埋点切面执行，实际逻辑在 onCreateView_aroundBody0 中
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint jp = Factory.makeJP(onCreateViewJoinPoint, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            Object[] state = {this, inflater, container, savedInstanceState, jp};
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(
                    new OnCreateViewClosure2(state).linkClosureAndJoinPoint(69648));
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable thrown) {
            throw new RuntimeException(thrown);
        }
    }

    // 由 OnCreateViewClosure2 回调
    public static final View onCreateView_aroundBody0(PictureSelectorFragment anchor, LayoutInflater inflater,
                                                      ViewGroup container, Bundle savedInstanceState, JoinPoint jp) {
        return inflater.inflate(R.layout.fragment_picture_selector, container, false);
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    static {
        Factory factory = new Factory("PictureSelectorFragment.java", PictureSelectorFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.belnevia.solrifen.user.activity.PictureSelectorFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState",
                        "",
                        "android.view.View"),
                0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showCamera = args.getBoolean(PicutreSelectorActivity.EXTRA_SHOW_CAMERA, false);
            selectMode = args.getInt(PicutreSelectorActivity.EXTRA_SELECT_MODE, 1);
            maxCount = args.getInt(PicutreSelectorActivity.EXTRA_SELECT_COUNT, 9);
        }
        if (maxCount <= 0) {
            maxCount = 1;
        }
        view.findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ((TextView) view.findViewById(R.id.common_title)).setText("选择图片");
        doneView = view.findViewById(R.id.right_icon);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty() && callback != null) {
                    callback.onSelectDone(new ArrayList<>(selected));
                }
            }
        });
        view.findViewById(R.id.picture_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    Map<String, Boolean> sendMap = new HashMap<>();
                    for (String path : selected) {
                        sendMap.put(path, true);
                    }
                    PageNavigator.startPicturePreview(getActivity(), 0, new ArrayList<>(selected), sendMap);
                }
            }
        });
        view.findViewById(R.id.picture_bottom_bar).setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);

        GridView gridView = view.findViewById(R.id.picture_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onGridItemClick(position);
            }
        });
        loadImages();
        updateDoneView();
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "读取相册图片失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onGridItemClick(int position) {
        if (showCamera && position == 0) {
            File tmpFile = ImageSelectUtils.createTmpFile();
            if (callback != null) {
                callback.onCameraShot(tmpFile);
            }
            ImageSelectUtils.takePhoto(getActivity(), tmpFile);
            return;
        }
        String path = adapter.getItem(position);
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            if (callback != null) {
                callback.onSelectDone(result);
            }
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneView();
    }

    private void updateDoneView() {
        if (selectMode == MODE_SINGLE) {
            doneView.setVisibility(View.GONE);
            return;
        }
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneView.setEnabled(!selected.isEmpty());
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_picture_selector_item, parent, false);
            }
            ImageView img = convertView.findViewById(R.id.picture_item_img);
            TextView camera = convertView.findViewById(R.id.picture_item_camera);
            ImageView check = convertView.findViewById(R.id.picture_item_check);
            if (showCamera && position == 0) {
                camera.setVisibility(View.VISIBLE);
                img.setImageDrawable(null);
                check.setVisibility(View.GONE);
            } else {
                String path = getItem(position);
                camera.setVisibility(View.GONE);
                Glide.with(parent.getContext()).load(new File(path)).into(img);
                if (selectMode == MODE_SINGLE) {
                    check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.VISIBLE);
                    check.setImageResource(selected.contains(path)
                            ? R.drawable.shape_emoji_point_selected : R.drawable.shape_emoji_point_normal);
                }
            }
            return convertView;
        }
    }
}
