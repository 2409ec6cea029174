/*
 * Base for fragments that handle the back key themselves. onCreate requires the hosting activity
 * to implement BackHandledInterface and throws ClassCastException if it doesn't, and onStart
 * registers this fragment with it. The host then asks handleBackPress whether the press was
 * consumed.
 */
package com.misaren.caraide.fragment.base;

import android.os.Bundle;

import com.misaren.caraide.callback.BackHandledInterface;

public abstract class BackHandledFragment extends BaseFragment {
    /**
     * Assigned only in onCreate; onStart depends on it being set by then.
     */
    protected BackHandledInterface backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.backHandler = (BackHandledInterface)getActivity();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉FragmentActivity，当前Fragment在栈顶
        backHandler.setSelectedFragment(this);
    }

    /**
     * 处理返回事件
     * 
     * @return 返回true如果Fragment可以处理返回键事件
     */
    public abstract boolean handleBackPress();
}
