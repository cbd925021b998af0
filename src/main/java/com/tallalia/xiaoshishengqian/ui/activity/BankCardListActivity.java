/*
 * Lists the user's bank cards for a product, and gives each card one action chosen by the
 * select_default_bankcard extra: make it the default card, or choose it as the card used for the
 * product's authentication. hideLoading reads the extras and starts the card-list request, and
 * showBankCards builds the adapter. A row click opens a confirm dialog that leads to setAsDefault
 * or selectAuthBankcard. When onlyUnAuth is set, a successful choice goes on to submitAuth. Back
 * presses and the title bar's left icon both go through initImmersionBar, which may ask before the
 * screen closes.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.JsonUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.MyBankCardsInfo;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;

@EventBusUtils.EventBusRegister
public class BankCardListActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_togo_bind_bankcard)
    TextView mTvTogoBindBankcard;

    /**
     * Position of the card currently flagged as default in the shown list. It starts at 0 and
     * stays at its old value if no card is flagged, and setAsDefault uses it to clear the old
     * flag.
     */
    int defaultCardIndex = 0;
    /**
     * True puts the screen in default-card mode. False puts it in authentication-card selection
     * mode, which is the default when the extra is missing.
     */
    boolean selectDefaultBankcard;
    private int productId;
    /**
     * When true, a successful authentication-card choice calls submitAuth instead of simply
     * closing. It is also forwarded to AddBankCardActivity.
     */
    private boolean onlyUnAuth;

    @Override
    public void initViews() {

    }


    @Override
    public void hideLoading() {
        // Without extras, the fields keep their defaults (productId 0, both flags false) and the
        // card request is still sent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
            selectDefaultBankcard = extras.getBoolean("select_default_bankcard", false);
            onlyUnAuth = extras.getBoolean("onlyUnAuth", false);
        }

        initStatusBar();
    }

    private void initStatusBar() {
        LoadingDialogUtils.showDialog(this);

        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_MYBANKS);
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // productId goes through DeviceUtils.nullIfZero before it is sent. The same is done in the
        // other two requests that carry it.
        map.put("productId", DeviceUtils.nullIfZero(productId));
        NetworkRequest.request(ApiEndpoint.CUSTOMER_BANKCARD_MYBANKS, map, MyBankCardsInfo.class, new NetworkRequest.RequestCallback<List<MyBankCardsInfo>>() {

            @Override
            public void onSuccess(String method, List<MyBankCardsInfo> info, String msg) {
                LoadingDialogUtils.dismissDialog();
                showBankCards(info);
            }

            @Override
            public void onError(String method, int code) {
                LoadingDialogUtils.dismissDialog();

                showToast(method);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();

                LoginActivity.start(BankCardListActivity.this);
            }
        });
    }

    private void showBankCards(final List<MyBankCardsInfo> bankCardList) {
        // The response can arrive after the user has left, so the list is not touched once the
        // activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // An empty or null list hides the RecyclerView and leaves it without an adapter. The
        // bind-card text view stays available.
        recycleView.setVisibility((bankCardList == null || bankCardList.size() == 0) ? View.GONE : View.VISIBLE);
        if (bankCardList == null || bankCardList.size() == 0) {
            return;
        }

        // Only the first card flagged as default is recorded. For example, with flags [false,
        // true, true] defaultCardIndex becomes 1.
        for (int i = 0; i < bankCardList.size(); i++) {
            if (bankCardList.get(i).isDefaultCard()) {
                defaultCardIndex = i;
                break;
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        final BaseRecyclerViewAdapter<MyBankCardsInfo> adapter = new BaseRecyclerViewAdapter<MyBankCardsInfo>(this, R.layout.layout_item_bankcard_manage, bankCardList) {
            @Override
            public void convert(AdapterViewHolder holder, final MyBankCardsInfo info, final int position) {
                ImageView ivBankCardLogo = (ImageView) holder.findView(R.id.iv_bankcard_logo);
                TextView tvBankName = (TextView) holder.findView(R.id.tv_bankcard_name);
                TextView tvBankCardNumber = (TextView) holder.findView(R.id.tv_bankcard_number);
                TextView tvCardType = (TextView) holder.findView(R.id.tv_bankcard_type);
                Button btnDefaultCard = (Button) holder.findView(R.id.btn_bankcard_default);
                ConstraintLayout parentLayout = holder.findView(R.id.cl_item_root);
                CardView cardView = holder.findView(R.id.cardView);
                //添加认证银行卡
                ConstraintLayout cl_select_auth_bankcard = holder.findView(R.id.cl_select_auth_bankcard);
                ImageView iv_select_auth_bankcard = holder.findView(R.id.iv_select_auth_bankcard);
                TextView tv_auth_bankcard_des = holder.findView(R.id.tv_auth_bankcard_des);

                ImageLoader.load(BankCardListActivity.this, info.getBankIconUrl(), 0, ivBankCardLogo);
                tvBankName.setText(info.getBankName());
                tvBankCardNumber.setText(info.getBankCardNo());
                tvCardType.setText(info.getCardType());
                // The default badge shows only in default-card mode, and only on the flagged card.
                // After notifyDataSetChanged it therefore moves to the new default.
                btnDefaultCard.setVisibility(selectDefaultBankcard && info.isDefaultCard() ? View.VISIBLE : View.GONE);
                // Color.parseColor throws IllegalArgumentException for a null or unparsable
                // bgColor string, so each card's color must come back in a parseable form.
                cardView.setCardBackgroundColor(Color.parseColor(info.getBgColor()));
                // Every row starts in the unselected look (grey hint, unselected icon), and a
                // rebind resets it, so the selected look is held only while a choice is pending.
                cl_select_auth_bankcard.setVisibility(selectDefaultBankcard ? View.GONE : View.VISIBLE);
                ImageLoader.load(BankCardListActivity.this, R.mipmap.icon_auth_bankcard_unselect, iv_select_auth_bankcard);
                tv_auth_bankcard_des.setText(getResources().getString(R.string.please_select_auth_bankcard));
                tv_auth_bankcard_des.setTextColor(getResources().getColor(R.color.color_55FFFFFF));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while isFastClick() is true, so a second dialog or
                        // request is not started from a tap.
                        if (isFastClick()) return;
                        if (selectDefaultBankcard) {
                            // Tapping the card that is already default does nothing, so no request
                            // is sent for it.
                            if (info.isDefaultCard()) return;
                            DialogHelper.showWithTwoButtons(BankCardListActivity.this, "", "是否将当前银行卡设为默认卡", true, true, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel),
                                    new BaseDialog.OnDialogViewListener() {
                                        @Override
                                        public void onDialogView(View view, DialogFragment dialog) {
                                            setAsDefault(dialog, info, position);
                                        }
                                    }, new BaseDialog.OnDialogViewListener() {
                                        @Override
                                        public void onDialogView(View view, DialogFragment dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            // The row switches to the selected look before the user confirms. Both
                            // the cancel button and the failure paths of selectAuthBankcard
                            // restore the unselected look.
                            tv_auth_bankcard_des.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                            tv_auth_bankcard_des.setText(getResources().getString(R.string.auth_bankcard_selected));
                            ImageLoader.load(BankCardListActivity.this, R.mipmap.icon_auth_bankcard_select, iv_select_auth_bankcard);

                            DialogHelper.showWithTwoButtons(BankCardListActivity.this, "", "是否将当前银行卡设置为认证卡", false, false, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel),
                                    new BaseDialog.OnDialogViewListener() {
                                        @Override
                                        public void onDialogView(View view, DialogFragment dialog) {
                                            // The dialog is closed before the request starts. On
                                            // failure the user has to tap the row again to retry.
                                            dialog.dismiss();
                                            selectAuthBankcard(dialog, info, iv_select_auth_bankcard, tv_auth_bankcard_des);
                                        }
                                    }, new BaseDialog.OnDialogViewListener() {
                                        @Override
                                        public void onDialogView(View view, DialogFragment dialog) {
                                            dialog.dismiss();
                                            ImageLoader.load(BankCardListActivity.this, R.mipmap.icon_auth_bankcard_unselect, iv_select_auth_bankcard);
                                            tv_auth_bankcard_des.setText(getResources().getString(R.string.please_select_auth_bankcard));
                                            tv_auth_bankcard_des.setTextColor(getResources().getColor(R.color.color_55FFFFFF));
                                        }
                                    });
                        }

                    }
                });
            }


            // Sends the card's id to the set-default endpoint. On success it updates the local
            // flags without reloading the list, and it keeps the confirm dialog open on a plain
            // error so the user can retry or cancel.
            private void setAsDefault(final DialogFragment dialog, final MyBankCardsInfo info, final int position) {
                WeakHashMap<String, Object> map = new WeakHashMap<>();
                map.put("cardId", info.getCardId());

                recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_SETDEFAULTCARD);

                LoadingDialogUtils.showDialog(BankCardListActivity.this);
                NetworkRequest.request(ApiEndpoint.CUSTOMER_BANKCARD_SETDEFAULTCARD, map, null, new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String method, String data, String data2) {
                        LoadingDialogUtils.dismissDialog();
                        dialog.dismiss();
                        // The old default is cleared by index before the new one is set. For
                        // example, with defaultCardIndex 1 and a tap on position 3, card 1 becomes
                        // false, card 3 becomes true and the index becomes 3. notifyDataSetChanged
                        // then rebinds every row so the badges follow.
                        bankCardList.get(defaultCardIndex).setDefaultCard(false);
                        info.setDefaultCard(true);
                        defaultCardIndex = position;
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String method, int code) {
                        showToast(method);
                        LoadingDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        dialog.dismiss();
                        LoginActivity.start(BankCardListActivity.this);
                    }
                });
            }
        };

        recycleView.setAdapter(adapter);
    }

    /**
     * Saves the card as the product's authentication card by sending cardId and productId. On
     * success it either continues the authentication flow or closes the screen. On a failure or an
     * expired token it puts the row back to its unselected look.
     */
    private void selectAuthBankcard(final DialogFragment dialog, MyBankCardsInfo bankcardInfo, final ImageView iv_select_auth_bankcard, final TextView tv_auth_bankcard_des) {
        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cardId", bankcardInfo.getCardId());
        params.put("productId", DeviceUtils.nullIfZero(productId));
        NetworkRequest.request(ApiEndpoint.CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String method, String data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // With onlyUnAuth the flow goes on to submitAuth. Otherwise the screen closes and
                // control returns to whatever opened it.
                if (onlyUnAuth) {
                    submitAuth();
                } else {
                    finish();
                }

            }

            @Override
            public void onError(String method, int code) {
                showToast(method);
                LoadingDialogUtils.dismissDialog();
                ImageLoader.load(BankCardListActivity.this, R.mipmap.icon_auth_bankcard_unselect, iv_select_auth_bankcard);
                tv_auth_bankcard_des.setText(getResources().getString(R.string.please_select_auth_bankcard));
                tv_auth_bankcard_des.setTextColor(getResources().getColor(R.color.color_55FFFFFF));
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                tv_auth_bankcard_des.setTextColor(getResources().getColor(R.color.color_55FFFFFF));
                tv_auth_bankcard_des.setText(getResources().getString(R.string.please_select_auth_bankcard));
                ImageLoader.load(BankCardListActivity.this, R.mipmap.icon_auth_bankcard_unselect, iv_select_auth_bankcard);
                LoginActivity.start(BankCardListActivity.this);
            }
        });
    }


    /**
     * Submits authentication for productId. On success it removes AuthInformationActivity and
     * GetMoneyActivity from the activity stack before it opens the next page, so back navigation
     * does not return to those steps.
     */
    private void submitAuth() {
        recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHSUBMIT, paramMap, null, new NetworkRequest.RequestCallback<String>() {

            @Override
            public void onSuccess(String method, String data, String json) {
                LoadingDialogUtils.dismissDialog();
                List<Class> list = new ArrayList<>();
                list.add(AuthInformationActivity.class);
                list.add(GetMoneyActivity.class);
                ActivityStackManager.getInstance().finishActivities(list);

                // Boolean.valueOf(String) is true only for "true", ignoring case. A missing value
                // or any other text therefore leads to GetMoneyActivity.
                boolean redirectVipPageFlag = Boolean.valueOf(JsonUtils.getJsonValue(data, "redirectVipPageFlag"));
                if (redirectVipPageFlag) {
                    CommWebViewActivity.start(BankCardListActivity.this, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
                    finish();
                } else {
                    // GetMoneyActivity was just finished by the stack manager above, so a new
                    // instance of it is started here.
                    startActivity(BankCardListActivity.this, GetMoneyActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(String method, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(method);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(BankCardListActivity.this);
            }
        });
    }


    @Override
    public void initView() {

        // The activity itself handles both clicks through onViewClick.
        mTvTogoBindBankcard.setOnClickListener(this);
        baseTitleBar.setLeftClickListener(this);
    }

    @Override
    public void initListener() {
        baseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getResources().getString(R.string.bankcard_manage));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The title bar's back icon follows the same confirm-before-leaving path as the system
            // back button.
            case R.id.cl_left_icon:
                initImmersionBar();
                break;
            case R.id.tv_togo_bind_bankcard:
            case R.id.titlebar_right_txt:
                // Only productId and onlyUnAuth are passed on, and select_default_bankcard is not
                // forwarded to AddBankCardActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("productId", productId);
                bundle.putBoolean("onlyUnAuth", onlyUnAuth);
                startActivityWithBundle(this, AddBankCardActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    /**
     * Handles leaving the screen. In default-card mode it closes at once. Otherwise it warns that
     * an authentication card should be set: confirm only closes the dialog and keeps the user
     * here, and cancel closes the dialog and finishes the activity.
     */
    public void initImmersionBar() {
        if (selectDefaultBankcard) {
            finish();
        } else {
            DialogHelper.showWithTwoButtons(this, null, getResources().getString(R.string.please_set_auth_bankcard), true, true, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new BaseDialog.OnDialogViewListener() {
                @Override
                public void onDialogView(android.view.View view, DialogFragment dialog) {
                    dialog.dismiss();
                }
            }, new BaseDialog.OnDialogViewListener() {
                @Override
                public void onDialogView(android.view.View view, DialogFragment dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the system back action never finishes the screen
        // directly and always goes through initImmersionBar.
        initImmersionBar();
    }

    /**
     * Runs on the main thread so it can update the title bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        String type = event.getType();
        switch (type) {
            case "LOGIN":

                break;

            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                // The view can already be unbound when an event arrives, hence the null check. The
                // banner follows the current network state, whichever of the two events arrived.
                if (baseTitleBar != null) {
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;

        }
    }

}
