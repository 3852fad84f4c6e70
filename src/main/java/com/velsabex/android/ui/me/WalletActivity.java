/*
 * Shows the wallet: onCreate binds the views, attaches the transaction adapter to the list, sets
 * click handlers and requests wallet data once. A successful response with status 0 and data fills
 * the balance, the bank card count and the transaction list through TransactionAdapter.updateData.
 * Every other outcome is only logged, and the views keep their layout values.
 */
package com.velsabex.android.ui.me;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.WalletResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的钱包页面
 */
public class WalletActivity extends AppCompatActivity {
    
    private static final String TAG = "WalletActivity";
    
    private ImageView ivBack;
    private TextView tvBalance;
    private TextView btnWithdraw;
    private TextView tvBankCardCount;
    private RecyclerView rvTransactionList;

    /**
     * This adapter is created and attached in initViews before loadWalletData runs, so the
     * response callback can call updateData on it.
     */
    private TransactionAdapter transactionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        initViews();
        setupClickListeners();
        // This call must follow initViews, since the callback writes to tvBalance, tvBankCardCount
        // and transactionAdapter.
        loadWalletData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvBalance = findViewById(R.id.tv_balance);
        btnWithdraw = findViewById(R.id.btn_withdraw);
        tvBankCardCount = findViewById(R.id.tv_bank_card_count);
        rvTransactionList = findViewById(R.id.rv_transaction_list);

        // 设置交易记录列表
        rvTransactionList.setLayoutManager(new LinearLayoutManager(this));
        transactionAdapter = new TransactionAdapter();
        rvTransactionList.setAdapter(transactionAdapter);

    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        ivBack.setOnClickListener(v -> finish());

        // 去提现按钮
        btnWithdraw.setOnClickListener(v -> {
            Log.i(TAG, "去提现被点击");
            Toast.makeText(this, "提现功能待实现", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 加载钱包数据
     */
    private void loadWalletData() {
        // The request is asynchronous, and Retrofit delivers the callbacks on the main thread, so
        // views are updated directly. Data is requested only from onCreate, not again when the
        // screen resumes.
        RetrofitClient.getInstance(this).getApiService().getWallet()
                .enqueue(new Callback<WalletResponse>() {
                    @Override
                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            WalletResponse walletResponse = response.body();
                            Log.i(TAG, "钱包API响应 - status: " + walletResponse.getStatus());
                            
                            // Both status 0 and non-null data are required; otherwise the message
                            // is logged and nothing on screen changes. The balance is shown with
                            // two decimals, e.g. 12.5 shows as ¥12.50.
                            if (walletResponse.getStatus() == 0 && walletResponse.getData() != null) {
                                // 更新余额
                                tvBalance.setText("¥" + String.format("%.2f", walletResponse.getData().getAvailableAmount()));
                                // 更新银行卡数量
                                tvBankCardCount.setText(walletResponse.getData().getBankCardCount() + "张");
                                
                                // 更新交易记录列表
                                if (walletResponse.getData().getRecentTransactions() != null) {
                                    Log.i(TAG, "获取到交易记录: " + walletResponse.getData().getRecentTransactions().size() + "条");
                                    transactionAdapter.updateData(walletResponse.getData().getRecentTransactions());
                                } else {
                                    // updateData treats null as empty, so the list is cleared
                                    // rather than keeping any earlier rows.
                                    transactionAdapter.updateData(null);
                                }
                            } else {
                                Log.e(TAG, "获取钱包数据失败: " + walletResponse.getMessage());
                            }
                        } else {
                            Log.e(TAG, "获取钱包数据API调用失败: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletResponse> call, Throwable t) {
                        // A network failure is only logged; the user sees no toast and no retry is
                        // made.
                        Log.e(TAG, "获取钱包数据网络请求失败: " + t.getMessage());
                    }
                });
    }
}
