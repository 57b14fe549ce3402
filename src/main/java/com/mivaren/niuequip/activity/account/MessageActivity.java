/*
 * Lists MessageBean items in a paged pull-to-refresh list. setupUI shows the loading indicator and
 * fetches the page in the inherited pageNum; pulling down resets pageNum to 1 and pulling up
 * advances it, each time running getMessageList. Its onPostExecute ends the refresh animation,
 * folds the page into messageList through CommPageResult and calls initData, which builds or
 * refreshes the adapter and sets which pull directions are allowed.
 */
package com.mivaren.niuequip.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.adapter.MsgAdapter;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.MessageBean;
import com.mivaren.niuequip.model.account.MessageManager;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity implements MsgAdapter.IonSlidingViewClickListener {

    private PullToRefreshListView lvMessage;
    private MsgAdapter mAdpter;
    private MessageManager messageManager = new MessageManager();
    private List<MessageBean> messageList;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        setTitle(getResources().getString(R.string.message));
        initView();
        showLoading();
        new getMessageList().execute();
    }

    private void initView() {
        lvMessage = (PullToRefreshListView) findViewById(R.id.lv_message);
        lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum changes before the task starts because doInBackground reads it when it
                // runs; after pages 1 and 2, a pull-down fetches page 1 again and a pull-up
                // fetches page 3.
                pageNum = 1;
                new getMessageList().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                new getMessageList().execute();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // Only the adapter's data changes; no request is sent from here.
        mAdpter.removeData(position);

    }


    private void initData() {
        if(!BaseUtils.isEmpty(messageList)){
            // Page 1 gets a fresh adapter that replaces any earlier one; later pages keep that
            // adapter and only notify it. An empty list skips both, leaving the old rows shown.
            if (pageNum == 1) {
                mAdpter = new MsgAdapter(this, messageList);
                lvMessage.setAdapter(mAdpter);
            } else {
                mAdpter.notifyDataSetChanged();
            }

        }
        // Pull-up is allowed only when more pages exist, after a first page has loaded.
        if (isShowMoreBtn && !BaseUtils.isEmpty(messageList)) {
            //可以上拉、下拉
            lvMessage.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
            //只能下拉刷新
            lvMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }



    private class getMessageList extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return messageManager.getMessageList(pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            // onRefreshComplete runs for every result, success or not, so the pull indicator stops
            // whatever the outcome.
            lvMessage.onRefreshComplete();
            messageList = CommPageResult(result, MessageBean.class, messageList);
            initData();
        }
    }


}
