/*
 * Lets the user take a photo or pick gallery images, compresses and uploads them, and returns the
 * uploaded path through a JS-bridge CallBackFunction. The callback, upload subpath and maximum
 * count arrive on the main thread in an UpLoadTask EventBus event. That event must come before an
 * upload finishes, because onPostExecute calls the callback. The flow runs from
 * showFileBottomWindow to the popup, then a permission check, then the camera (request 101) or the
 * gallery. The chosen paths go into pathList, uploadTask compresses and uploads them, and
 * CommResult passes the result on to the callback. pathList and bitmapList are filled on one
 * thread and read on another, so only one upload should run at a time.
 */
package com.mivaren.niuequip.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mivaren.niuequip.dialog.SelectPopWindow;
import com.mivaren.niuequip.eventbus.UpLoadTask;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.UplaodManager;
import com.mivaren.niuequip.model.UploadImgBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.PermissionUtils;
import com.mivaren.niuequip.util.PhotoUtil;
import com.mivaren.niuequip_en.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectFileFragment extends BaseFragment {
    private SelectPopWindow selectPopWindow;
    private int REQUEST_CODE_GALLERY = 1;
    /**
     * Holds the same base view passed to setupUI; BaseFragment keeps its own private copy.
     */
    private View mView;
    /**
     * Camera output file. onActivityResult checks that it exists before uploading.
     */
    private File tempfile;
    private UplaodManager uplaodManager = new UplaodManager();
    /**
     * Filled on the main thread before an upload task starts, and read by that task in the
     * background.
     */
    private List<String> pathList = new ArrayList<>();
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Upload subpath from the latest UpLoadTask event, passed to the multiple-image upload.
     */
    private String subpath;
    private CallBackFunction callBackFunction;
    /**
     * Maximum number of gallery images. Defaults to 8 and is replaced by the event or by
     * showFileBottomWindow(int).
     */
    private int selectNum = 8;

    public static SelectFileFragment newInstance() {
        SelectFileFragment oneFragment = new SelectFileFragment();
        return oneFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.select_file_fragment;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = mView;
        // setupUI runs again on refresh; registering twice would throw
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        // The popup is built only once, but the settings and listener below are applied again each
        // time setupUI runs.
        if (selectPopWindow == null) {
            selectPopWindow = new SelectPopWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //让输入法推上来
            selectPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectPopWindow.setDataText(getResources().getString(R.string.upload_phone), getResources().getString(R.string.choose_phone));

        }
        selectPopWindow.setExistHead(false);
        selectPopWindow.setPopWindowAnimation();
        selectPopWindow.setOnItemClickListener(new SelectPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the camera and position 1 the gallery, each after its own
                // permission request.
                switch (position) {
                    case 0://打开相机
                        PermissionUtils.requestPermissionsResult(getActivity(), 101, new String[]{Manifest.permission.CAMERA}, new PermissionUtils.OnPermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                to_photograph();
                            }

                            @Override
                            public void onPermissionDenied() {
                                PermissionUtils.showTipsDialog(getActivity(), "相机");
                            }
                        });
                        break;
                    case 1://SD卡
                        PermissionUtils.requestPermissionsResult(
                                getActivity(),
                                100,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        to_select_album();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        PermissionUtils.showTipsDialog(getActivity(), "读取SD卡");
                                    }
                                }
                        );


                        break;
                }
            }
        });
    }

    public void showFileBottomWindow() {
        selectPopWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the gallery selection limit before showing the popup.
     */
    public void showFileBottomWindow(int selectNum) {
        this.selectNum=selectNum;
        selectPopWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void to_photograph() {
        Uri uri;
        Intent intent = new Intent();
        tempfile = PhotoUtil.createTempImageFile(getActivity());
        // From Android N on, the camera gets a content URI from FileProvider under the given
        // authority; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), "com.mivaren.niuequip.fileprovider", tempfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(tempfile);
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        i.putExtra("return-data", true);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The photo is written to tempfile, and the result arrives in onActivityResult with code
        // 101.
        startActivityForResult(i, 101);
    }

    private void to_select_album() {
        //图库
        RxGalleryFinal.with(getContext())
                .image()
                .multiple()
                .maxSize(selectNum)//最大选择图片数量
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageRadioResultEvent) throws Exception {
                        //处理图片情况
                        pathList.clear();
                        // The previous selection is cleared first, so only the images picked now
                        // are uploaded.
                        List<MediaBean> mediaBeanList = imageRadioResultEvent.getResult();
                        for (MediaBean mediaBean : mediaBeanList) {
                            pathList.add(mediaBean.getOriginalPath());
                        }
                        showLoading();
                        new uploadTask().execute();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Toast.makeText(getContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }

    /**
     * Opens a picker for any openable file type. The result comes back with code 102.
     */
    private void to_select_File() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//任意类型
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera or picker starts no upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101://拍照
                    if (tempfile!=null&&tempfile.exists()) {
                        showLoading();
                        pathList.clear();
                        pathList.add(tempfile.getAbsolutePath());
                        new uploadTask().execute();
                    }
                    break;
                case 102://打开文件选择
                    showLoading();
                    // Resolves a local path from the returned data and uploads that single file.
                    String filepath = PhotoUtil.GetPhotoPath(getContext(), data);
                    new uploadFileTask().execute(filepath);
                    break;
            }
        }
    }

    /**
     * Uploads one file off the main thread, then passes the uploaded path to the JS callback.
     */
    private class uploadFileTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return uplaodManager.uplaodImg(strings[0]);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            UploadImgBean uploadImgBean = CommResult(result, UploadImgBean.class);
            if (uploadImgBean != null) {
                selectPopWindow.dismiss();
                callBackFunction.onCallBack(uploadImgBean.filePath);
            }
        }
    }

    private class uploadTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Each image is compressed to fit 700 by 700 before upload.
            for (String str : pathList) {
                Bitmap bitmap = PhotoUtil.CompresPhoto(str, 700, 700);
                bitmapList.add(bitmap);
            }
            // If nothing could be compressed, the null result makes CommResult show its
            // cannot-reach-server toast.
            if (BaseUtils.isEmpty(bitmapList)) {
                return null;
            }
            return uplaodManager.uplaodMultipleBitmapImg(bitmapList, subpath);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            // Cleared so the next upload does not send these bitmaps again.
            bitmapList.clear();
            UploadImgBean uploadImgBean = CommResult(result, UploadImgBean.class);
            if (uploadImgBean != null) {
                selectPopWindow.dismiss();
                callBackFunction.onCallBack(uploadImgBean.filePath);
            }
        }

    }

    /**
     * Stores the JS callback, subpath and image limit for the next upload. Runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpLoadTask task) {
        callBackFunction = task.getFunction();
        subpath = task.getSubpath();
        selectNum = task.getNum();
    }
}
