/*
 * Shows the fragment_unknown layout and does nothing else on its own. In inject it creates its
 * presenter and also stores it in the base class's mBasePresenter field.
 */
package com.belnevia.solrifen.plus.ui.unknown;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;

import unnamed.UnknownPresenter;

public class UnknownFragment extends MvpFragment implements UnknownContract.View {
    UnknownPresenter presenter;

    public static UnknownFragment newInstance() {
        return new UnknownFragment();
    }

    @Override
    public void inject() {
        presenter = new UnknownPresenter(this);
        mBasePresenter = presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_unknown;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
