/*
 * Reads language or certificate options for a parent id from job.db and shows them in a given
 * RecyclerView. It also sends resume updates as JSON. The lookup runs inside an RxJava Observable
 * on the IO scheduler, and the results are delivered on the Android main thread. The type argument
 * decides which dictionary table is queried.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.plus.model.Option;
import com.belnevia.solrifen.plus.ui.job.option.OptionContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OptionPresenter extends BasePresenter<OptionContract.View> implements
        OptionContract.Presenter {

    /**
     * Created once in the constructor and used by each getOptions call to open job.db.
     */
    private AssetsDatabaseManager assetsDbManager;

    public OptionPresenter(@NonNull OptionContract.View view) {
        this.view = view;
        assetsDbManager = new AssetsDatabaseManager(UIUtils.getContext());
    }

    /**
     * type 0 reads languages and type 1 reads certificates. rv is only passed through to
     * showOptions.
     */
    @Override
    public void getOptions(final RecyclerView rv, final String pid, final int type) {
        Observable.create(new ObservableOnSubscribe<List<Option>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Option>> observableEmitter) throws Exception {
                SQLiteDatabase jobDb = assetsDbManager.openDatabase("job.db");
                // Stays null when type matches neither branch, and the null check below relies on
                // that.
                Cursor cursor = null;
                List<Option> options = new ArrayList<>();
                // Both branches use the same loop shape but different table and column prefixes:
                // lang_ here, cert_ below.
                if (type == 0) {
                    cursor = jobDb.rawQuery("select * from t_cpdaily_jobfind_resume_language_dict where lang_pid=?", new String[]{pid});
                    String id, p_id, name;
                    while (cursor.moveToNext()) {
                        id = cursor.getString(cursor.getColumnIndex("lang_id"));
                        p_id = cursor.getString(cursor.getColumnIndex("lang_pid"));
                        name = cursor.getString(cursor.getColumnIndex("lang_name"));
                        // Option is built as id, pid, name, which is a different argument order
                        // from Region and Industry.
                        options.add(new Option(id, p_id, name));
                    }
                } else if (type == 1) {
                    // Certificate rows are matched on cert_pid with pid bound as a parameter.
                    cursor = jobDb.rawQuery("select * from t_cpdaily_jobfind_resume_cert_dict where cert_pid=?", new String[]{pid});
                    String id, p_id, name;
                    while (cursor.moveToNext()) {
                        id = cursor.getString(cursor.getColumnIndex("cert_id"));
                        p_id = cursor.getString(cursor.getColumnIndex("cert_pid"));
                        name = cursor.getString(cursor.getColumnIndex("cert_name"));
                        options.add(new Option(id, p_id, name));
                    }
                }
                // Needed because no query ran for a type other than 0 or 1, leaving cursor null.
                if (cursor != null) {
                    cursor.close();
                }

                // For an unknown type this emits an empty list, so the view still receives a
                // result.
                observableEmitter.onNext(options);
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<Option>>() {
                    @Override
                    public void onNextDo(List<Option> options) {
                        if (view != null) {
                            view.showOptions(rv, options);
                        }
                    }
                });
    }

    @Override
    public void update(JsonObject basicParam) {
        // Uses the same resume update call as the basic-info and education presenters. Only
        // success is reported.
        executeWrapper(jobApi.updateResume(basicParam), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.updateSuccess();
                }
            }
        });
    }
}
