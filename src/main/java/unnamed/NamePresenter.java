/*
 * Looks up schools or majors in job.db whose name contains the typed text and hands the matches to
 * the view. The query runs inside an RxJava Observable on the IO scheduler, and the list is
 * delivered on the Android main thread. The type argument picks the table.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.plus.model.Name;
import com.belnevia.solrifen.plus.ui.job.name.NameContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NamePresenter extends BasePresenter<NameContract.View> implements
        NameContract.Presenter {

    private AssetsDatabaseManager assetsDbManager;

    public NamePresenter(@NonNull NameContract.View view) {
        this.view = view;
        assetsDbManager = new AssetsDatabaseManager(UIUtils.getContext());
    }

    /**
     * type 1 searches schools, and every other value searches majors.
     */
    @Override
    public void getNames(final String name, final int type) {
        // Logs the LIKE pattern the query will use. For name "ab" it prints like '%ab%'.
        DebugLog.d("NamePresenter", "like '%" + name + "%'");
        Observable.create(new ObservableOnSubscribe<List<Name>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Name>> observableEmitter) throws Exception {
                SQLiteDatabase jobFind = assetsDbManager.openDatabase("job.db");
                Cursor cursor;
                // The pattern is bound through the ? placeholder, but % or _ typed in name still
                // act as LIKE wildcards inside it.
                if (type == 1) {
                    // School matches come back sorted by the pinying column in ascending order.
                    cursor = jobFind.rawQuery("select * from t_cpdaily_jobfind_school where name like ? order by pinying asc", new String[]{"%" + name + "%"});
                } else {
                    // Major matches have no ORDER BY, so their order is whatever SQLite returns.
                    cursor = jobFind.rawQuery("select * from t_cpdaily_jobfind_major where name like ?", new String[]{"%" + name + "%"});
                }

                List<Name> names = new ArrayList<>();
                String id, n;
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex("id"));
                    n = cursor.getString(cursor.getColumnIndex("name"));
                    // Each row keeps only its id and name columns.
                    names.add(new Name(id, n));
                }
                cursor.close();
                // An input that matches nothing still emits an empty list, so the view can clear
                // stale results.
                observableEmitter.onNext(names);
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<Name>>() {
                    @Override
                    public void onNextDo(List<Name> nameList) {
                        if (view != null) {
                            view.showNames(nameList);
                        }
                    }
                });
    }
}
