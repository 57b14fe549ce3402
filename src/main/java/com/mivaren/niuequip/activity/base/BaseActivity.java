/*
 * Base activity that places each subclass's layout inside a shared frame. The frame has a title
 * bar, an empty-page stub and a no-network notice. onCreate calls the abstract setupUI and then
 * registers the activity with ActivityUtil, and onDestroy reverses that. The Comm* helpers first
 * validate a BaseResult for network state, a null result, server errors and an expired login. They
 * then convert it and toggle the empty page. The paging helper also updates the shared pageNum,
 * totalCount and isShowMoreBtn fields. A loading dialog, a reused Toast, fragment switching and a
 * delayed refresh that re-runs setupUI complete the shared behaviour.
 */
package com.mivaren.niuequip.activity.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaren.niuequip.dialog.LoadingDialog;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.IndulgeStatusBarUtil;
import com.mivaren.niuequip.util.NetworkUtil;
import com.mivaren.niuequip.util.PermissionUtils;
import com.mivaren.niuequip_en.R;

import java.util.List;

/**
 * activity基类
 * 继承时只需要继承该类,在setupUI()中做界面初始化
 */

public abstract class BaseActivity extends AppCompatActivity {

  private ViewStub viewStub;
  private Toast toast;
  private LoadingDialog mLoadDialog;
  private TextView titleName;
  private View titleView;
  private View emptyView;
  private TextView title_right_txt;
  private ImageButton backView;
  /**
   * The subclass advances this value; CommPageResult treats 1 as the first page.
   */
  public int pageNum = 1;//分页的时候的页码
  /**
   * Written only by CommPageResult, from the server's "Total". CommErrorResult uses it to tell
   * whether anything has loaded yet.
   */
  public int totalCount = 0;//分页的时候的总条数
  public boolean isShowMoreBtn = true;//分页的时候是否显示加载更多按钮
  private FrameLayout contentLayout;
  private Fragment mcurrentContent;
  private ImageView base_right_img;
  private ImageView imgEmpty;
  private View basehead_line;

  private View base_notice;

  private Bundle savedInstanceState;

  /**
   * 沉浸式
   */
  protected IndulgeStatusBarUtil indulgeStatusBarUtil = new IndulgeStatusBarUtil();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Kept so that the delayed refresh can call setupUI again with the same bundle.
    this.savedInstanceState = savedInstanceState;
    super.onCreate(savedInstanceState);
    // The title helpers rely on views found by setContentView, so subclasses must call
    // setContentView inside setupUI before using them.
    setupUI(savedInstanceState);
    ActivityUtil.pushActivity(this);
  }

  /**
   * 设置activity 内容
   */
  @Override
  public void setContentView(int layoutResID) {
    // Inflates the shared frame instead of the requested layout. The requested layout is then
    // inflated into baseContent, so every screen sits under the common title bar.
    super.setContentView(R.layout.base_activity);
    contentLayout = (FrameLayout) findViewById(R.id.baseContent);
    // This must run after the base layout is set, because every lookup searches that layout.
    initTitleView();
    View.inflate(this, layoutResID, contentLayout);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog from outliving its window.
    dismissProgressDialog();
    // Balances the pushActivity call in onCreate.
    ActivityUtil.removeActivity(this);
  }

  public TextView getTitleName() {
    return titleName;
  }

  /**
   * 初始化头部基本设置
   */
  protected void initTitleView() {
    // The empty-page stub stays uninflated until show_empty_page first needs it.
    viewStub = (ViewStub) findViewById(R.id.base_page_empty);
    titleView = findViewById(R.id.title_layout_id);
    base_notice = findViewById(R.id.base_notice);
    titleName = (TextView) findTitleChildViewById(com.mining.app.zxing.R.id.title_name_txt);
    backView = (ImageButton) findTitleChildViewById(R.id.title_back_btn);
    basehead_line = findTitleChildViewById(R.id.basehead_line);
    base_right_img = (ImageView) findTitleChildViewById(R.id.base_right_img);
  }

  /**
   * Resolves the title layout lazily so the lookup also works before initTitleView has stored it.
   */
  private View findTitleChildViewById(int id){
    if(titleView==null){
      titleView = findViewById(R.id.title_layout_id);
    }
    return titleView.findViewById(id);
  }

  public View findTitleBarBaseLine(){
   return findViewById(R.id.basehead_line);
  }

  /**
   * 判断如果bundel为空或key对应的value为空字符串,并将提示并吐司中断该界面
   *
   * 如果该activity还有其他成员变量需要用到bundle中的数据,在调用该方法后立即从bundle中取出
   * @param bundle bundle Activity中获取到的bundle
   * @param key bundle中的key数组
   * @return true 中断当前界面, false bundle中的参数正常
   */
  public boolean checkParamIsEmpty(Bundle bundle, String...key){

    // A missing bundle counts as failure: the user sees "参数异常", the activity finishes and the
    // method returns true.
    if (bundle == null){
      showToast("参数异常");
      finish();
      return true;
    }

    // With no keys given, the presence of a bundle is enough.
    if (key == null || key.length < 1){
      return false;
    }

    for (String k : key) {
      // A missing key yields the default "", so it fails the same way as an empty value. For
      // example, checkParamIsEmpty(b, "id") with no "id" in b finishes the activity.
      String temp = bundle.getString(k, "");
      if (BaseUtils.isEmpty(temp)){
        showToast("参数异常");
        finish();
        return true;
      }
    }

    return false;
  }

  /**
   * 主titlebar是否显示
   */
  public void setTitleVisibility(int visibility) {
    // Does nothing when the layout has no title view.
    if(titleView==null){
      return;
    }
    titleView.setVisibility(visibility);
  }

  @Override public void setTitle(int titleId) {
    titleName.setText(getString(titleId));
  }

  public void setTitle(String titleName){
    this.titleName.setText(titleName);
  }

  public void setBackViewGone(){
    this.backView.setVisibility(View.GONE);
  }

  public void setTitleRightTxt(String rightTxt){
    if(titleView==null){
      return;
    }
    // The view is looked up and its click listener attached only on the first call; later calls
    // just show it and change its text.
    if(title_right_txt==null){
      title_right_txt = (TextView) findViewById(R.id.title_right_txt);
      title_right_txt.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onRightTitleClick(v);
        }
      });
    }
    title_right_txt.setVisibility(View.VISIBLE);
    title_right_txt.setText(rightTxt);
  }

  public void setShowTitleImage(int resId){
    if(base_right_img==null){
      return;
    }
    base_right_img.setImageDrawable(ContextCompat.getDrawable(this, resId));
    base_right_img.setVisibility(View.VISIBLE);
  }

  public void showToast(String message){
    // One Toast is reused, so a new message replaces the visible text instead of queueing another
    // toast.
    if (toast == null){
      toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
    }else {
      toast.setText(message);
    }
    toast.show();
  }

  public void showLoading(String msg){

    // The dialog is built once and reused. Back key-down dismisses it, and returning false still
    // lets the key be handled normally.
    if (mLoadDialog == null) {
      mLoadDialog = new LoadingDialog(this);
      mLoadDialog.setCancelable(true);
      mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
          if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            dialogInterface.dismiss();
          }
          return false;
        }
      });
    }

    if (!mLoadDialog.isShowing()){
      mLoadDialog.show();
    }
    ((TextView) mLoadDialog.findViewById(R.id.tv_loading)).setText(msg);
  }

  public void showLoading(){
    if (mLoadDialog == null) {
      mLoadDialog = new LoadingDialog(this);
      mLoadDialog.setCancelable(true);
      mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
          if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
          dialogInterface.dismiss();
          }
          return false;
        }
      });
    }
    if (!mLoadDialog.isShowing()){
      mLoadDialog.show();
    }
  }

  public void dismissProgressDialog(){
    // The reference is dropped only after a showing dialog is dismissed, so the next showLoading
    // builds a fresh one.
    if (mLoadDialog != null && mLoadDialog.isShowing()){
      mLoadDialog.dismiss();
      mLoadDialog = null;
    }
  }

  /**
   * On a failed check this returns the caller's list unchanged. Otherwise it returns the converted
   * list and shows or hides the empty page.
   */
  public <T> List<T> CommNoPageResult(BaseResult result, Class<T> newobj, List<T> resultObj){
    dismissProgressDialog();
    if (!CommErrorResult(result))
      return resultObj;
    List<T> tempResult = result.toArray(newobj);
    if (BaseUtils.isEmpty(tempResult)) {
      show_empty_page();
      if(imgEmpty!=null){
        imgEmpty.setImageResource(R.mipmap.img_empty);
      }
    } else if(emptyView!=null&&emptyView.getVisibility()==View.VISIBLE){
      emptyView.setVisibility(View.GONE);
    }
    return tempResult;
  }

  /**
   * 分页消息处理
   * @param result   json解析的保存对象
   * @param newobj   json解析的格式
   * @param resultObj  数组
   * @return
     */
  public <T> List<T> CommPageResult(BaseResult result, Class<T> newobj, List<T> resultObj){
    dismissProgressDialog();
    if (!CommErrorResult(result))
      return resultObj;
    List<T> tempResult = result.toPageArray(newobj);
    if (BaseUtils.isEmpty(tempResult)) {
      // An empty first page shows the empty layout, if allowed. An empty later page only reports
      // that the end was reached.
      if (pageNum == 1) {
        if(isShowErrorLayout){
          show_empty_page();
        }
      } else {
        showToast("已经到底了");
      }
    } else if(emptyView!=null&&emptyView.getVisibility()==View.VISIBLE){
      emptyView.setVisibility(View.GONE);
    }
    // Later pages are appended to the caller's list, and that same list is returned. For example,
    // with pageNum 2, 10 held items and 10 new ones, resultObj now holds 20.
    if (pageNum != 1) {
      resultObj.addAll(tempResult);
      tempResult = resultObj;
    }
    // The total is read as the "Total" key inside the "Pager" field.
    String temp = result.getKeyFromObj("Total", result.getStringField("Pager"));
    totalCount = BaseUtils.tryPaseInt(temp);
    // The button stays visible when the total is unknown (0) or exceeds the rows held. For
    // example, Total 25 with 20 rows gives true, and 25 rows gives false.
    if (totalCount == 0 || totalCount > tempResult.size()){
      isShowMoreBtn = true;
    }else {
      isShowMoreBtn = false;
    }
    return tempResult;
  }

  /**
   * When false, this suppresses both the empty page in CommPageResult and the offline notice in
   * CommErrorResult.
   */
  public boolean isShowErrorLayout = true;
  /**
   * Returns null both after a failed check and when conversion yields null; only the second case
   * shows result.Message.
   */
  public <T> T CommResult(BaseResult result, Class<T> newobj){
    dismissProgressDialog();
    if (!CommErrorResult(result))
      return null;
    T temp = result.toObject(newobj);
    if (temp == null) {
      showToast(result.Message);
      return null;
    } else {
      return temp;
    }
  }

  /**
   * 返回是否是错误数据
   * @param result
   * @return true 正确 false错误
   */
  public boolean CommErrorResult(BaseResult result){
    dismissProgressDialog();
    // Offline with nothing loaded yet, the notice bar replaces the content; otherwise a toast
    // keeps the existing rows visible.
    if (!NetworkUtil.isNetworkConnected(BaseActivity.this)){
      if(totalCount<=0&&isShowErrorLayout){
        setBaseNoticeVisible(View.VISIBLE);
      }else{
        showToast("没有网络连接,请打开网络连接");
      }
      return false;
    }else{
      setBaseNoticeVisible(View.GONE);
      if (result == null) {
        showToast("无法连接服务器,请稍后重试");
        return false;
      }
      if (result.IsError) {
        // A 403 clears the user and reports the expiry only if a token is stored; without one it
        // stays silent.
        if (result.Code == 403) {
          if (!BaseUtils.isEmpty(BaseUtils.getPreference(BaseActivity.this, "token"))){
            ActivityUtil.clearUserByLoginOut(BaseActivity.this);
            showToast("登录信息过期,请重新登录");
          }
        } else {
          if(!BaseUtils.isEmpty(result.Message)){
            showToast(result.Message);
          }
        }
        return false;
      }
    }
    // Reached only when online with a non-null result that is not flagged as an error.
    return true;
  }

  /**
   * Keeps one visible fragment by hiding the previous one. Each fragment is added once and
   * afterwards only shown or hidden, so its state survives switches.
   */
  public void switchContent(Fragment to, int strContainerId) {
    if (to == null) {
      return;
    }
    if (mcurrentContent != null) {
      if (mcurrentContent != to) {
        if (!to.isAdded()) {//如果to尚未被添加
          // commitAllowingStateLoss also lets the transaction run after state is saved, though it
          // may then be lost on restore.
          getSupportFragmentManager().beginTransaction().hide(mcurrentContent).add
              (strContainerId, to).commitAllowingStateLoss();
        } else {
          getSupportFragmentManager().beginTransaction().hide(mcurrentContent).show(to).commitAllowingStateLoss();
        }
      } else if (to.isHidden()) {
        getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
      }

    }

    // The first call has nothing to hide, so it only adds the fragment.
    if (mcurrentContent == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(strContainerId, to);
      transaction.commitAllowingStateLoss();
    }

    mcurrentContent = to;
  }

  public void base_back(View v){
    finish();
  }

  public void base_topright(View v){
    onRightTitleClick(v);
  }

  /**
   * 点击了titlebar右侧按钮
   * @param v 传入的view
   */
  protected void onRightTitleClick(View v){

  }

  public void base_to_refresh(View v){
    showLoading();
    // The loading dialog stays up until a Comm* helper or onDestroy dismisses it.
    new Handler().postDelayed(new reshHandler(), 500);
  }

  class reshHandler implements Runnable{
    @Override public void run() {
      // Runs the subclass setup again with the bundle originally passed to onCreate.
      setupUI(savedInstanceState);
    }
  }

  /**
   * 处理子类的业务逻辑
   * @param savedInstanceState Bundle
   */
  public abstract void setupUI(Bundle savedInstanceState);

  /**
   * 显示数据为空的布局
   */
  public void show_empty_page() {
    // A ViewStub can be inflated only once, so the inflated view and its image are cached.
    if(emptyView==null){
      emptyView = viewStub.inflate();
      imgEmpty = (ImageView) emptyView.findViewById(R.id.img_empty);
    }
    if(emptyView.getVisibility()!=View.VISIBLE){
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  public void setBaseNoticeVisible(int visible){
    // base_notice is found in initTitleView, which setContentView runs.
    base_notice.setVisibility(visible);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The framework handles the result first, then PermissionUtils gets the same arguments.
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

}
