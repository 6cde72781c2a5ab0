package com.belnevia.solrifen.plus.ui.template;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;

import unnamed.TemplatePresenter;

/**
 * 新页面的模板：布局加 Presenter，没有其他内容。
 */
public class TemplateFragment extends MvpFragment implements TemplateContract.View {
    TemplatePresenter presenter;

    public static TemplateFragment newInstance() {
        return new TemplateFragment();
    }

    @Override
    public void inject() {
        presenter = new TemplatePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }
}
