/*
 * Builds the settings screen. The logout row is hidden when no user is logged in, and the current
 * cache size is shown. Every RelativeLayout directly under llRoot gets one click handler that
 * branches on the view id. Clearing the cache asks first, clears, reads the new size and, when
 * both sizes parse into whole megabytes, animates the number over one second; otherwise it just
 * writes the new size. Logout asks for confirmation, marks the user logged out and finishes.
 */
package com.misaren.caraide.activity.mine;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.binding.ActivitySettingBinding;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.CacheUtils;

public class SettingActivity extends BaseDataBindingActivity<ActivitySettingBinding> {
    
    
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        //初始化ToolBar
        initToolbar(binding.viewToolbar.toolbar, "设置");
        if (!LoginChecker.isLoggedIn()) {
            //如果没有登录过，隐藏退出登录选项
            binding.rlLoginOut.setVisibility(View.GONE);
        }
        // The text keeps its unit suffix, and the clear handler later parses the number and unit
        // back out of this label.
        String totalSize = CacheUtils.getTotalCacheSize();
        binding.tvCacheSize.setText(totalSize);
        //添加点击事件
        for (int i = 0; i < binding.llRoot.getChildCount(); i++) {
            View childAt = binding.llRoot.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.rl_cache:
                                AlertDialog.Builder clearCacheBuilder = new AlertDialog.Builder(SettingActivity.this);
                                clearCacheBuilder.setMessage("是否清空缓存？");
                                clearCacheBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The old size is read from the label, not recomputed, so
                                        // it is the value the user saw before clearing.
                                        final String currentSize = binding.tvCacheSize.getText().toString();
                                        CacheUtils.clearAllCache(SettingActivity.this);
                                        final String newSize = CacheUtils.getTotalCacheSize();
                                        int currentIntSize;
                                        // Converts the old size to whole megabytes. For example,
                                        // "12MB" gives 12 and "1G" gives 1 × 1024 = 1024. Any
                                        // other unit, such as KB, skips the animation and shows
                                        // the new size at once.
                                        if (currentSize.contains("MB")) {
                                            currentIntSize = Integer.parseInt(currentSize.split("MB")[0]);
                                        } else if (currentSize.contains("G")) {
                                            currentIntSize = Integer.parseInt(currentSize.split("G")[0]) * 1024;
                                        } else {
                                            binding.tvCacheSize.setText(newSize);
                                            return;
                                        }
                                        
                                        int newIntSize;
                                        // A KB result counts as 0 MB, so clearing from "12MB" to
                                        // "300KB" animates 12 down to 0. Any unit other than KB or
                                        // MB skips the animation.
                                        if (newSize.contains("KB")) {
                                            newIntSize = 0;
                                        } else if (newSize.contains("MB")) {
                                            newIntSize = Integer.parseInt(newSize.split("MB")[0]);
                                        } else {
                                            binding.tvCacheSize.setText(newSize);
                                            return;
                                        }
                                        // IntEvaluator steps through whole numbers between the two
                                        // sizes over 1000 ms, so larger drops pass through more
                                        // intermediate values.
                                        ValueAnimator animator = ValueAnimator.ofObject(new IntEvaluator(), currentIntSize, newIntSize);
                                        animator.setDuration(1000);
                                        final int finalNewIntSize = newIntSize;
                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Integer value = (Integer) animation.getAnimatedValue();
                                                // Intermediate frames show the count with an "MB"
                                                // suffix. The frame equal to the target shows the
                                                // exact new string, so a KB result ends on its real
                                                // text, not on "0MB".
                                                if (value != finalNewIntSize) {
                                                    binding.tvCacheSize.setText(String.valueOf(value + "MB"));
                                                } else {
                                                    binding.tvCacheSize.setText(newSize);
                                                }
                                            }
                                        });
                                        animator.start();
                                    }
                                });
                                // A null listener just dismisses the dialog.
                                clearCacheBuilder.setNegativeButton("取消", null);
                                clearCacheBuilder.show();
                                break;
                            case R.id.rl_feedback:
                                FeedbackActivity.start(SettingActivity.this);
                                break;
                            case R.id.rl_about:
                                AboutActivity.start(SettingActivity.this);
                                break;
                            case R.id.rl_login_out:
                                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                                builder.setMessage("是否要退出登录?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the logged-out flag is set before the screen
                                        // closes; no server call is made here.
                                        LoginChecker.setLoggedOut(true);
                                        finish();
                                    }
                                }).setNegativeButton(android.R.string.no, null).show();
                                break;
                            default:
                                break;
                        }
                        
                    }
                });
                
            }
        }
    }
}
