package com.huawei.poem.main.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.huawei.poem.common.base.BaseActivity;

/**
 * 搜索页面基类：管理搜索输入框，输入变化交给子类过滤结果
 */
public abstract class SearchBaseActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * 搜索输入框，由子类在 initView 中赋值
     */
    protected EditText editText;

    @Override
    public void initData() {
        initView();
    }

    @Override
    public void onSuccess(String taskUniqueName, Object responseData, Object request) {
    }

    /**
     * 初始化页面，子类在这里找到控件并调用 setupSearchInput 和 bindSearchEvents
     */
    public abstract void initView();

    /**
     * 搜索输入框的输入监听
     *
     * @return TextWatcher
     */
    protected abstract TextWatcher getTextWatcher();

    /**
     * 结果列表中的操作
     *
     * @param type   操作类型
     * @param target 操作对象
     * @param data   数据
     */
    public abstract void onItemAction(String type, Object target, Object data);

    /**
     * 输入框回到初始状态：光标隐藏，触摸输入框后再显示
     *
     * @param input 搜索输入框
     */
    protected void setupSearchInput(EditText input) {
        if (input != null) {
            input.setCursorVisible(false);
        }
    }

    /**
     * 绑定输入监听和触摸监听
     */
    protected void bindSearchEvents() {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(getTextWatcher());
        editText.setOnTouchListener(this);
    }

    /**
     * 搜索内容变化，子类据此过滤结果
     *
     * @param text 输入的内容
     */
    protected void onSearchTextChanged(String text) {
    }
}
