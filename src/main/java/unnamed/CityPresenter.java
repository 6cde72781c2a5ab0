/*
 * Loads the child regions of a parent region id from the job.db SQLite database and hands them to
 * the view. The query runs inside an RxJava Observable subscribed on the IO scheduler, and results
 * are observed on the Android main thread, so the view is only touched there. Each call opens the
 * database through the one AssetsDatabaseManager built in the constructor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.job.city.CityContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CityPresenter extends BasePresenter<CityContract.View> implements CityContract.Presenter {

    /**
     * Created once per presenter and reused by every getCities call to open job.db.
     */
    private AssetsDatabaseManager assetsDbManager;

    public CityPresenter(@NonNull CityContract.View view) {
        this.view = view;
        assetsDbManager = new AssetsDatabaseManager(UIUtils.getContext());
    }

    /**
     * rv is not read here. It travels with the results to showCities so the view knows which list
     * to fill.
     */
    @Override
    public void getCities(final RecyclerView rv, final String pid) {
        Observable.create(new ObservableOnSubscribe<List<Region>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Region>> observableEmitter) throws Exception {
                SQLiteDatabase jobDb = assetsDbManager.openDatabase("job.db");
                // pid is bound to the ? placeholder, so it goes in as a value and is never spliced
                // into the SQL text. Each matching row becomes one Region.
                Cursor cursor = jobDb.rawQuery("select * from t_cpdaily_jobfind_region where region_pid=?", new String[]{pid});

                List<Region> regions = new ArrayList<>();
                String id, p_id, name;
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex("region_id"));
                    p_id = cursor.getString(cursor.getColumnIndex("region_pid"));
                    name = cursor.getString(cursor.getColumnIndex("region_name"));
                    // The Region constructor takes id, name, pid in that order, which differs from
                    // the order the columns are read above.
                    regions.add(new Region(id, name, p_id));
                }
                cursor.close();
                // The whole list is emitted once and then the stream completes. A pid with no
                // child rows still emits, as an empty list.
                observableEmitter.onNext(regions);
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<Region>>() {
                    @Override
                    public void onNextDo(List<Region> regions) {
                        // The view field may be null by the time the IO work finishes, so the
                        // result is dropped in that case.
                        if (view != null) {
                            view.showCities(rv, regions);
                        }
                    }
                });
    }
}
