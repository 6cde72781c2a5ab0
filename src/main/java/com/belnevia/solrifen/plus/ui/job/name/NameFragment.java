/*
 * Lets the user type or pick a school or major name and returns it to the host activity.
 * newInstance stores the type in the arguments, and onViewCreated reads it to set the title and
 * hint. Every text change asks NamePresenter for names matching the text and type. showNames, the
 * view callback, refills the list. Tapping a row copies its name into the edit field, and the
 * title bar's right action hands the field's text back with RESULT_OK and closes the activity.
 */
package com.belnevia.solrifen.plus.ui.job.name;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Name;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.job.name.adapter.NameAdapter;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.NamePresenter;

public class NameFragment extends MvpFragment implements NameContract.View {

    public static final String TYPE = "type";
    public static final String NAME = "name";

    public static final int TYPE_SCHOOL = 1;
    public static final int TYPE_MAJOR = 2;
    /**
     * Stays TYPE_SCHOOL until onViewCreated reads the argument.
     */
    int currentType = TYPE_SCHOOL;

    NamePresenter presenter;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.et_name)
    ClearEditText etName;

    @BindView(R.id.rv_name)
    RecyclerView rvName;

    /**
     * Created in onViewCreated, so showNames relies on being called after the view exists.
     */
    ArrayList<Name> mNameList;

    Name currentTenantName;
    Name currentMajorName;

    NameAdapter nameAdapter;

    @Override
    public void inject() {
        // The presenter is also stored as mBasePresenter, the field held by the MvpFragment base
        // class.
        presenter = new NamePresenter(this);


        mBasePresenter = presenter;
    }

    public static NameFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);

        NameFragment nameFragment = new NameFragment();
        nameFragment.setArguments(bundle);

        return nameFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_name_choose;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameList = new ArrayList<>();

        currentTenantName = new Name(SystemManager.getInstance().getTenantInfo().getName());
        currentMajorName = new Name(SystemManager.getInstance().getLoginUserInfo().getMajor());

        // A missing argument falls back to TYPE_SCHOOL, and any value other than TYPE_SCHOOL gets
        // the major title and hint.
        currentType = getArguments().getInt(TYPE, TYPE_SCHOOL);

        if (currentType == TYPE_SCHOOL) {
            titleBar.setTitleName("选择学校");
            etName.setHint(R.string.input_or_choose_school);
        } else {
            titleBar.setTitleName("选择专业");
            etName.setHint(R.string.input_or_choose_major);
        }


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText from a row tap, so picking a name also
                // starts a new query for that name.
                presenter.getNames(s.toString(), currentType);
            }
        });

        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                // The result carries whatever text is in the field, typed or picked, under the
                // NAME extra.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(NAME, etName
                        .getText().toString()));
                getActivity().finish();
            }
        });
    }


    @Override
    public void showNames(List<Name> nameList) {
        // The list is refilled in place rather than replaced, because the item click listener
        // reads rows from mNameList by position.
        mNameList.clear();
        mNameList.addAll(nameList);
        // The adapter, empty-view wrapper, layout manager and divider are set up only on the first
        // result; adding the divider on each call would stack repeated decorations.
        if (nameAdapter == null) {
            nameAdapter = new NameAdapter(mNameList);
            nameAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    etName.setText(mNameList.get(position).getName());
                    // Moves the cursor to the end of the new text.
                    etName.setSelection(etName.length());
                }
            });

            EmptyWrapper emptyWrapper = new EmptyWrapper(nameAdapter);
            emptyWrapper.setEmptyView(R.layout.item_record_empty_name);

            rvName.setAdapter(emptyWrapper);
            rvName.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvName.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .color(getResources().getColor(R.color.contact_divider))
                    .sizeResId(R.dimen.contact_divider)
                    .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                    .build());
        } else {
            // getAdapter returns the EmptyWrapper set on the first call, so the change notice goes
            // through the wrapper.
            rvName.getAdapter().notifyDataSetChanged();
        }
    }
}
