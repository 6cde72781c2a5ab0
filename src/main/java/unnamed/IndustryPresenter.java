/*
 * Loads the child industries of a parent industry id from job.db and hands them to the view
 * together with the RecyclerView they belong to. The query runs inside an RxJava Observable
 * subscribed on the IO scheduler, and results are observed on the Android main thread. Each call
 * opens the database through the one AssetsDatabaseManager created in the constructor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.plus.model.Industry;
import com.belnevia.solrifen.plus.ui.job.industry.IndustryContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndustryPresenter extends BasePresenter<IndustryContract.View> implements
        IndustryContract.Presenter {

    /**
     * Shared by all getIndustries calls for the life of this presenter.
     */
    private AssetsDatabaseManager assetsDbManager;

    public IndustryPresenter(@NonNull IndustryContract.View view) {
        this.view = view;
        assetsDbManager = new AssetsDatabaseManager(UIUtils.getContext());
    }

    /**
     * rv is never touched here. It is carried through to showIndustries so the view can tell which
     * level of the list the results belong to.
     */
    @Override
    public void getIndustries(final RecyclerView rv, final String pid) {
        Observable.create(new ObservableOnSubscribe<List<Industry>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Industry>> observableEmitter) throws Exception {
                SQLiteDatabase jobDb = assetsDbManager.openDatabase("job.db");
                // pid is bound to the placeholder rather than concatenated, so any text in it is
                // matched as a plain value against industry_pid.
                Cursor cursor = jobDb.rawQuery("select * from t_cpdaily_jobfind_industry_dict where industry_pid=?", new String[]{pid});
                // The list holds Industry items.
                List<Industry> industries = new ArrayList<>();

                String id, p_id, name;
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex("industry_id"));
                    p_id = cursor.getString(cursor.getColumnIndex("industry_pid"));
                    name = cursor.getString(cursor.getColumnIndex("industry_name"));
                    // Industry is built as id, name, pid. A parent with no child rows leaves the
                    // list empty.
                    industries.add(new Industry(id, name, p_id));
                }
                cursor.close();
                // One emission carrying the full list, then completion. The cursor is closed
                // before emitting, so the view never sees an open cursor.
                observableEmitter.onNext(industries);
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<Industry>>() {
                    @Override
                    public void onNextDo(List<Industry> industries) {
                        // Results are dropped if the view field is null when delivery reaches the
                        // main thread.
                        if (view != null) {
                            view.showIndustries(rv, industries);
                        }
                    }
                });
    }
}
