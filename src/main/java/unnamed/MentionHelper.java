package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发布内容中的@用户：记录插入的用户，正文中删掉"@名字"后该用户也随之移除。
 * <p/>
 * One editor at a time: bindEditText starts a new, empty list.
 */
public class MentionHelper {

    /** 发布页 onActivityResult 中按此请求码取回选中的人 */
    public static final int REQUEST_AT_PEOPLE = 48;

    private static final List<AtPeople> sUsers = new ArrayList<>();

    /**
     * 绑定输入框，清空之前记录的@用户
     */
    public static void bindEditText(final Activity activity, final EditText editText) {
        sUsers.clear();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 刚输入"@"：打开通讯录选人，选中的人以 REQUEST_AT_PEOPLE 返回
                if (count > 0 && s.charAt(start + count - 1) == '@') {
                    activity.startActivityForResult(ContainerActivity.getIntent(activity, ContactFragment.class)
                            .putExtra(ContactPickHelper.IS_AT_PEOPLE, true), REQUEST_AT_PEOPLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeMissing(s.toString());
            }
        });
    }

    /**
     * 在光标处插入"@名字 "并记录该用户；光标前刚输入的"@"会被替换
     */
    public static void insertUser(Activity activity, UserComplete user, EditText editText) {
        if (user == null || editText == null) {
            return;
        }
        String name = user.getAliasThenName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Editable editable = editText.getText();
        int cursor = Math.max(0, editText.getSelectionStart());
        int start = cursor;
        if (start > 0 && editable.charAt(start - 1) == '@') {
            start--;
        }
        String mention = "@" + name.trim() + " ";
        if (!contains(user.getId())) {
            sUsers.add(new AtPeople(user.getId(), name.trim(), user.getUserRole()));
        }
        editable.replace(start, cursor, mention);
        editText.setSelection(Math.min(start + mention.length(), editable.length()));
    }

    /**
     * 正文中仍然@着的用户
     */
    public static List<AtPeople> getMentionedUsers() {
        return new ArrayList<>(sUsers);
    }

    private static boolean contains(String userId) {
        for (AtPeople people : sUsers) {
            if (TextUtils.equals(people.getUserId(), userId)) {
                return true;
            }
        }
        return false;
    }

    private static void removeMissing(String content) {
        Iterator<AtPeople> iterator = sUsers.iterator();
        while (iterator.hasNext()) {
            if (!content.contains("@" + iterator.next().getUserName())) {
                iterator.remove();
            }
        }
    }
}
