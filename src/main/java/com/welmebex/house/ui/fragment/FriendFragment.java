/*
 * Shows two tabs on one screen: a friend list that can be filtered by category, and the signed-in
 * user's own location track, loaded page by page. Requests go out through the view model
 * (queryFriend, getAllPath, deleteFriend, updateFriendType). Results come back through the
 * LiveData observers set up in initViewModel, which refill the adapters and switch between the
 * list and the empty view. The fields type, friendType, page, hasData and friendPathReq hold state
 * shared by the click handlers, the load-more listener and the observers. The observers use the
 * list and adapters created in initView and initPath, so those must exist before any result
 * arrives.
 */
package com.welmebex.house.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.MainActivity;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseFragment;
import com.welmebex.house.event.AddressEvent;
import com.welmebex.house.event.FriendUpdataEvent;
import com.welmebex.house.net.req.FriendPathReq;
import com.welmebex.house.net.res.AllLocationRecordRes;
import com.welmebex.house.net.res.QueryFriendRes;
import com.welmebex.house.ui.activity.login.StartActivity;
import com.welmebex.house.ui.adapter.FriendAdapter;
import com.welmebex.house.ui.adapter.PathAdapter;
import com.welmebex.house.ui.viewmodel.FriendViewModel;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.OpenOtherMapHelp;
import com.welmebex.house.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.iv_friend)
    ImageView mFriendIv;
    @BindView(R.id.iv_my)
    ImageView mMyIv;
    @BindView(R.id.ll_friend)
    LinearLayout mFriendLayout;
    @BindView(R.id.ll_my)
    LinearLayout mMyLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rg_friend)
    RadioGroup mFriendRg;
    @BindView(R.id.rg_my)
    RadioGroup mMyPathRg;
    @BindView(R.id.rv_path)
    RecyclerView mPathRecycle;

    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;

    private FriendAdapter adapter;
    private CustomDialog customDialog;
    private TextView tvAddress;
    private PathAdapter pathAdapter;

    private List<QueryFriendRes.PageInfoBean.ListBean> list;
    private String mParam1;
    private String mParam2;
    /**
     * 0 while the friend tab is shown, 1 while the own-track tab is shown; the path observer only
     * changes the shared empty view when this is 1.
     */
    private int type = 0;
    /**
     * Today's date, captured in initView; month is 1-based (Calendar.MONTH + 1, so 1–12), matching
     * the formatted bounds in loadToDayPath and the goMyPath call.
     */
    private int year, month, date;
    /**
     * Copies hasNextPage from the last path result; the load-more listener sends nothing while it
     * is false, which covers both the time before the first result and the time after the final
     * page.
     */
    private boolean hasData = false;
    /**
     * Index into list of the row whose detail was last opened; the delete confirmation and the
     * delete-result observer both use it, first to pick that row and then to remove it.
     */
    private int dealPosition;
    private String[] permissions;
    /**
     * Filter of the checked friend radio button, 0–4: 0 uses the two-argument queryFriend, any
     * other value is passed as the first argument, and onFriendUpdataEvent repeats the same
     * choice.
     */
    private int friendType = 0;
    /**
     * Current track request; it is replaced on each fresh load, while load-more only updates its
     * page number, so the date bounds set by loadToDayPath carry into later pages.
     */
    private FriendPathReq friendPathReq;


    private List<AllLocationRecordRes.PageInfoDTO.ListDTO> mAllPathData = new ArrayList<>();
    /**
     * page is 1-based and always names the next page to fetch, because the path observer
     * increments it only after a page that reports a next page.
     */
    private int page = 1, pageSize = 20;

    /**
     * Matches exactly 11 digits whose first two are 13, 15, 16, 17, 18 or 19; for example
     * "13012345678" passes, while "14012345678" or a 10-digit string fails.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|15|16|17|18|19)\\d{9}$");


    /**
     * Puts both strings in the argument bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static FriendFragment newInstance(String param1, String param2) {
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         *打开fragment的menu菜单栏 委托Activity
         */
        setHasOptionsMenu(true);
        // Arguments are absent when the fragment is built without newInstance, which leaves both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

    }


    /**
     * Requests the unfiltered friend list with the same arguments used by the first radio button
     * and by onFriendUpdataEvent; the result arrives in the queryFriendLiveData observer.
     */
    public void query() {
        viewModel.queryFriend(0, 30);
    }

    @Override
    protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so both @Subscribe handlers receive events for
        // the whole time between the two calls.
        EventBus.getDefault().register(this);
        /**
         * 朋友定位list
         */
        list = new ArrayList<>();
        // The adapter and this fragment share one list object; the observers clear and refill it
        // in place instead of replacing it.
        adapter = new FriendAdapter(list, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A detail tap records the row index for a later delete, flags the bean as located
                // and opens that friend's track screen; a type tap opens the category dialog with
                // the friend's id.
                if (view.getId() == R.id.ll_detail) {
                    dealPosition = position;
                    QueryFriendRes.PageInfoBean.ListBean bean = list.get(position);
                    bean.setLocation(true);
                    JumpUtils.goFriendPath(bean.getFriendUsername(), bean.getId(), bean.getFriendRequestId());
                } else if (view.getId() == R.id.tv_type) {
                    showModifyTypeDialog(list.get(position).getId());
                }


            }
        });

        //判断权限
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // attachToRoot is false, so the recycler's parent only supplies layout params; the time
        // text shows today's date and the address text is filled later by onAddressEvent.
        View inflate = getLayoutInflater().inflate(R.layout.my_location, (ViewGroup) recyclerview.getParent(), false);
        TextView tvTime = inflate.findViewById(R.id.tv_time);
        tvAddress = inflate.findViewById(R.id.tv_address);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; for example, month index 2 prints as 03,
        // padded by %02d.
        tvTime.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        inflate.setOnClickListener(view1 -> {
            // When APPConfig.isToll() holds and the user is not VIP, the tap opens payment; in
            // every other case the tap does nothing.
            if (APPConfig.isToll() && !APPConfig.isVip()) {
                JumpUtils.goPay();
                return;
            }
        });

        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);


        // Only coarse location is checked here; if it is missing, the explanation dialog opens,
        // and its button then asks for both fine and coarse location.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showApplyForPermissions();
        }


        mFriendRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a filter 0–4; friendType is stored so that a later
                // FriendUpdataEvent reloads the list with the same filter.
                switch (checkedId) {
                    case R.id.rb_0:
                        viewModel.queryFriend(0, 30);
                        friendType = 0;
                        break;
                    case R.id.rb_1:
                        viewModel.queryFriend(1, 0, 30);
                        friendType = 1;
                        break;
                    case R.id.rb_2:
                        viewModel.queryFriend(2, 0, 30);
                        friendType = 2;
                        break;
                    case R.id.rb_3:
                        viewModel.queryFriend(3, 0, 30);
                        friendType = 3;
                        break;
                    case R.id.rb_4:
                        viewModel.queryFriend(4, 0, 30);
                        friendType = 4;
                        break;
                }
            }
        });


        mMyPathRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between today's track and the full track resets page to 1 and empties
                // the adapter first, because the path observer appends with addData and would
                // otherwise mix the two lists.
                switch (checkedId) {
                    case R.id.rb_my_0:
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadToDayPath();
                        break;
                    case R.id.rb_my_1:
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadPath();
                        break;
                }
            }
        });

    }

    /**
     * Builds the track list: the "go" button on a row parses its lat/lon strings into doubles for
     * the map chooser, and load-more reuses friendPathReq with the current page.
     * Double.parseDouble throws on a null or non-numeric coordinate. It ends by loading today's
     * track.
     */
    private void initPath() {
        pathAdapter = new PathAdapter(new ArrayList<>(), requireActivity());
        pathAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.tv_go_path) {
                showMapList(Double.parseDouble(pathAdapter.getData().get(i).getLat()), Double.parseDouble(pathAdapter.getData().get(i).getLon()));
            }
        });
        pathAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When a request already exists, only its page number changes, which keeps any
                // start and end dates from loadToDayPath.
                if (hasData) {
                    if (friendPathReq == null) {
                        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
                    } else {
                        friendPathReq.setPageNum(page);
                    }
                    viewModel.getAllPath(friendPathReq);
                }
            }
        });
        mPathRecycle.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mPathRecycle.setAdapter(pathAdapter);


        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
        loadToDayPath();
    }

    /**
     * Requests the user's whole track from the current page with no date limits; replacing
     * friendPathReq means later load-more calls also stay undated.
     */
    public void loadPath() {
        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
        viewModel.getAllPath(friendPathReq);
    }

    /**
     * Limits the request to the stored day, from 00:00:00 through 23:59:59; with month 3 and date
     * 5, the bounds end in -03-05 00:00:00 and -03-05 23:59:59.
     */
    public void loadToDayPath() {
        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
        String startTime = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", year, month, date);
        String endTime = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", year, month, date);
        friendPathReq.setStartDate(startTime);
        friendPathReq.setEndDate(endTime);
        viewModel.getAllPath(friendPathReq);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The two tab buttons swap the indicator icons and layouts and set type. On the friend tab,
     * the empty view appears only when the friend recycler is hidden; on the own-track tab it is
     * hidden, and the path observer then controls it.
     */
    @OnClick({R.id.tv_friend, R.id.tv_my, R.id.rl_add_friend, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_friend:
                type = 0;
                mFriendIv.setVisibility(View.VISIBLE);
                mMyIv.setVisibility(View.GONE);
                mFriendLayout.setVisibility(View.VISIBLE);
                mMyLayout.setVisibility(View.GONE);
                llEmptyData.setVisibility(recyclerview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_my:
                type = 1;
                mFriendIv.setVisibility(View.GONE);
                mMyIv.setVisibility(View.VISIBLE);
                mFriendLayout.setVisibility(View.GONE);
                mMyLayout.setVisibility(View.VISIBLE);
                llEmptyData.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_add_friend:
                // Adding a friend needs coarse location; without it, the permission dialog opens
                // and the add dialog is skipped.
                if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    showApplyForPermissions();
                    return;
                }
                showAddFriendDialog();
                break;
        }
    }

    /**
     * Runs on the main thread because it writes to a TextView; tvAddress is assigned in initView,
     * the same method that registers this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event) {
        if (event != null) {
            tvAddress.setText(event.getAddress());
        }
    }

    /**
     * 动态申请权限，封装一下
     */
    private void getLocationPermissions(String... permission) {
        // RxPermissions emits a single boolean that is true only when every requested permission
        // was granted. On success, the host's onStart is called again if the host is MainActivity;
        // on refusal, the settings dialog opens.
        new RxPermissions(this)
                .request(permission)
                .subscribe(result -> {
                    if (result) { //申请成功
                        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).onStart();
                    } else { //申请失败
                        showGoSettingDialog();
                    }
                });
    }

    /**
     * 是否去设置应用详情
     */
    private void showGoSettingDialog() {
        // Sets the global dialog style before showing. The cancel button does nothing, and
        // setCanCancel(true) also lets the dialog be dismissed without pressing either button.
        DialogSettings.style = 0;
        SelectDialog
                .show(getActivity(), "权限申请", "使用本软件前需要开启定位权限，请去设置界面开启", "去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's detail settings page so the user can turn on location
                        // there.
                        Intent intent = StartActivity.getAppDetailSettingIntent(getActivity());
                        startActivity(intent);

                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCanCancel(true);
    }



    private void showAddFriendDialog() {
        // Dialog for adding a friend by phone number; the button text and the visibility of the
        // prompt depend on APPConfig.isToll().
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_add_friend, (dialog, v) -> {
            TextView mComfirmTv = v.findViewById(R.id.tv_comfirm);
            TextView mAddPromptTv = v.findViewById(R.id.tv_add_prompt);
            EditText mPhoneEt = v.findViewById(R.id.et_phone);
            if (APPConfig.isToll()) {
                mComfirmTv.setText("立即定位");
                mAddPromptTv.setVisibility(View.GONE);
            } else {
                mComfirmTv.setText("确定");
                mAddPromptTv.setVisibility(View.VISIBLE);
            }
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });

            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                // Checks run in order: a valid phone number, then the payment gate, then whether
                // the number is the user's own. Entering one's own number opens the user's own
                // track for today instead of adding a friend; only otherwise is the friend added
                // and the dialog closed.
                String userName = mPhoneEt.getText().toString();
                if (!TextUtils.isEmpty(userName) && isPhone(userName)) {
                    if (APPConfig.isToll() && !APPConfig.isVip()) {
                        JumpUtils.goPay();
                        return;
                    }
                    if (userName.equals(APPConfig.getUserName())) {
                        JumpUtils.goMyPath(year, month, date);
                        return;
                    }
                    ((MainActivity) Objects.requireNonNull(getActivity())).addFriend(userName);
                    customDialog.doDismiss();
                } else {
                    ToastUtils.showToast("您输入的手机号码不正确");
                }

            });
        });
    }

    /**
     * Kept as a field so the close and confirm listeners inside the dialog can dismiss it.
     */
    CustomDialog customTypeDialog;

    /**
     * Sends the chosen category for the given friend id: the first, second and third buttons map
     * to "1", "2" and "3", and any other button or no selection sends "4". The local type shadows
     * the tab field, so the tab state is untouched. The result arrives in the typeFriend observer.
     */
    private void showModifyTypeDialog(String id) {

        customTypeDialog = CustomDialog.show(getActivity(), R.layout.dialog_modify_type, (dialog, v) -> {
            RadioGroup rgType = v.findViewById(R.id.rg_type);
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customTypeDialog.doDismiss();
            });

            v.findViewById(R.id.tv_copy).setOnClickListener(v1 -> {
                int checkedRadioButtonId = rgType.getCheckedRadioButtonId();
                String type = "4";
                switch (checkedRadioButtonId) {
                    case R.id.rb_0:
                        type = "1";
                        break;
                    case R.id.rb_1:
                        type = "2";
                        break;
                    case R.id.rb_2:
                        type = "3";
                        break;

                }

                viewModel.updateFriendType(id, type);
                customTypeDialog.doDismiss();

            });
        });

    }


    /**
     * matches() requires the whole string to fit the pattern, so spaces or a leading + make it
     * fail; a null argument would throw.
     */
    public boolean isPhone(String phone) {
        Matcher m = phone_pattern.matcher(phone);
        return m.matches();

    }

    /**
     * Posted by the typeFriend observer after a category change succeeds; reloads with the current
     * filter so the list reflects the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdataEvent(FriendUpdataEvent event) {
        if (event != null) {
            if (friendType == 0) {
                viewModel.queryFriend(0, 30);
            } else {
                viewModel.queryFriend(friendType, 0, 30);
            }
        }
    }


    /**
     * 删除好友
     */
    private void showDeleteFriendDialog() {
        // Confirms removal of the friend at dealPosition. Both ids go through Long.parseLong,
        // which throws on non-numeric strings. After the request, the delete-result observer
        // removes the same index from list.
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_logout, (dialog, v) -> {
            TextView tvPrompt = v.findViewById(R.id.tv_prompt);

            tvPrompt.setText("删除好友后不可找回，重新添加好友需要好友再次授权，确定删除好友？");
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });

            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                QueryFriendRes.PageInfoBean.ListBean listBean = list.get(dealPosition);
                long friendId = Long.parseLong(listBean.getId());
                long friendRequestId = Long.parseLong(listBean.getFriendRequestId());
                /**
                 * 请求取消好友
                 */
                viewModel.deleteFriend(friendId, friendRequestId);
                customDialog.doDismiss();
            });
        });
    }


    /**
     * Loads the friend list, then sets up and loads the track list; pathAdapter exists only after
     * initPath, and both the path observer and the track radio buttons use it.
     */
    @Override
    protected void initData() {
        query();
        initPath();

    }

    @Override
    protected void initViewModel() {

        /**
         * 获取好友列表结果
         */
        viewModel.queryFriendLiveData.observe(this, listApiResponse -> {
            // The server's order is reversed before display, so the last item returned is shown
            // first. When the result is empty, the previous rows stay in list but the recycler is
            // hidden behind the empty view.
            if (listApiResponse.isSuccess()) {
                List<QueryFriendRes.PageInfoBean.ListBean> data = listApiResponse.getData().getPageInfo().getList();
                if (data.size() != 0) {
                    llEmptyData.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    list.clear();
                    Collections.reverse(data);
                    list.addAll(data);
                    adapter.setNewData(list);
                } else {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyData.setVisibility(View.VISIBLE);
                }

            } else {
                ToastUtils.showToast(listApiResponse.getMessage());
            }
        });

        /**
         * 取消好友结果
         */
        viewModel.deleteFriendLiveData.observe(this, longApiResponse -> {
            // Removes the row by the remembered index, so dealPosition must still point at the
            // deleted friend; the empty view appears once the last friend is gone.
            if (longApiResponse.isSuccess()) {
                list.remove(dealPosition);
                adapter.setNewData(list);
                if (list.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyData.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(longApiResponse.getMessage());
            }
        });


        /**
         * 获取轨迹记录
         */
        viewModel.allPath.
                observe(this, pageInfoDTO -> {
                    // A null page or null list hides the recycler; otherwise rows are appended.
                    // For example, page 1 with a next page sets hasData, page becomes 2, and the
                    // next load-more asks for page 2. A last page calls loadMoreEnd instead, which
                    // stops further requests.
                    if (pageInfoDTO != null && pageInfoDTO.getList() != null) {
                        if (type == 1) llEmptyData.setVisibility(View.GONE);
                        mPathRecycle.setVisibility(View.VISIBLE);
                        pathAdapter.addData(pageInfoDTO.getList());
                        hasData = pageInfoDTO.getHasNextPage();
                        if (hasData) {
                            page++;
                            pathAdapter.loadMoreComplete();
                        } else {
                            pathAdapter.loadMoreEnd();
                        }
                    } else {
                        mPathRecycle.setVisibility(View.GONE);
                        if (type == 1) llEmptyData.setVisibility(View.VISIBLE);
                    }
                });

        viewModel.typeFriend.
                observe(this, aBoolean -> {
                    // On success, the posted event makes onFriendUpdataEvent reload the friend
                    // list with the current filter.
                    if (aBoolean) {
                        EventBus.getDefault().post(new FriendUpdataEvent());
                        ToastUtils.showToast("修改成功");
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                });
    }


    /**
     * Explains why location is needed. Its button requests both location permissions through
     * getLocationPermissions and then closes the dialog; the close icon only dismisses it.
     */
    private void showApplyForPermissions() {
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
            tvOk.setText("申请定位权限");
            dialogPrompt.setText("使用本软件需要开启定位权限，否则必要功能无法使用");

            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });

            tvOk.setOnClickListener(v1 -> {
                getLocationPermissions(permissions);
                customDialog.doDismiss();

            });

        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_friend;
    }


    /**
     * Offers three map apps whose positions match the packages array. The chosen index selects the
     * package to check with isInstalled, then the matching OpenOtherMapHelp call. endCoor is built
     * just above, so the call that passes a destination is the one taken.
     */
    private void showMapList(double lat, double lng) {
        LatLng endCoor = new LatLng(lat, lng);
        String[] items = {"百度地图", "高德地图", "腾讯地图"};
        String[] packages = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
        new AlertDialog.Builder(requireActivity())
                .setTitle("请选择地图")
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            if (isInstalled(packages[which])) {
                                if (OpenOtherMapHelp.isBaiduAvilible(requireActivity())) {
                                    if (endCoor != null) {
                                        OpenOtherMapHelp.openBaiduMap(requireActivity(), endCoor);
                                    } else {
                                        OpenOtherMapHelp.openBaiduMapNotDestination(requireActivity());
                                    }

                                }
                            } else {
                                Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (isInstalled(packages[which])) {
                                if (OpenOtherMapHelp.isAmapAvilible(requireActivity())) {
                                    if (endCoor != null) {
                                        OpenOtherMapHelp.openAmapMap(requireActivity(), endCoor);
                                    } else {
                                        OpenOtherMapHelp.openAmapMapNotDestination(requireActivity());
                                    }
                                } else {
                                    Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // The third option checks only isInstalled and passes an empty string as
                        // the last argument.
                        case 2:
                            if (isInstalled(packages[which])) {
                                if (endCoor != null) {
                                    OpenOtherMapHelp.openTencentMap(requireActivity(), endCoor, "");
                                } else {
                                    OpenOtherMapHelp.openTencentMapNotDestination(requireActivity());
                                }
                            } else {
                                Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                })
                .create().show();
    }


    /**
     * 判断是否安装目标应用
     *
     * @param packageName
     * @return 是否安装目标应用
     */
    private boolean isInstalled(String packageName) {
        // Walks every installed package looking for an exact name match; returns false when the
        // list is null or no entry matches.
        List<PackageInfo> packageInfos = requireActivity().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String temp = packageInfos.get(i).packageName;
                if (temp.equals(packageName)) {
                    return true;
                }
            }

        }
        return false;
    }
}
