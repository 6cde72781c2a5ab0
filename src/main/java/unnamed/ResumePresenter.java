/*
 * Loads and edits the user's resume through the job API and uploads a new avatar. Most methods
 * send one request and pass the typed result to the view. uploadAvatar chains two steps. It wraps
 * a file upload in an RxJava Observable that runs on the io scheduler. On the main thread, each
 * uploaded remote path is then prefixed with a fixed image host and saved by updateAvatar as the
 * resume's portrait.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.solrifen.plus.model.CheckJobIntent;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.ui.job.resume.ResumeContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResumePresenter extends BasePresenter<ResumeContract.View> implements ResumeContract.Presenter {

    public ResumePresenter(@NonNull ResumeContract.View view) {
        this.view = view;
    }

    @Override
    public void getCheckResumePoint() {
        // The observer is untyped, so the cast to CheckJobIntent decides the response type, and
        // only its resume point reaches the view.
        executeWrapper(jobApi.checkJobIntent(), new ResultObserver() {

            @Override
            public void onNextDo(Object o) {
                handleCheckJobIntent((CheckJobIntent) o);
            }

            public void handleCheckJobIntent(CheckJobIntent checkResult) {
                if (view != null) view.showCheckResumePoint(checkResult.getResumePoint());
            }
        });
    }

    @Override
    public void getJobIntent() {
        executeWrapper(jobApi.getJobIntent(), new ResultObserver() {

            @Override
            public void onNextDo(Object o) {
                handleJobIntent((JobIntent) o);
            }

            public void handleJobIntent(JobIntent jobIntent) {
                if (view != null) view.showJobIntent(jobIntent);
            }
        });
    }

    @Override
    public void getResumeAll() {
        // getResume is called with "0" here, where the whole response is used as ResumeAll.
        // SxjlPresenter calls it with "3" and uses only the interns.
        executeWrapper(jobApi.getResume("0"), new ResultObserver() {

            @Override
            public void onNextDo(Object o) {
                handleResumeAll((ResumeAll) o);
            }

            public void handleResumeAll(ResumeAll resumeAll) {
                if (view != null) view.showResumeAll(resumeAll);
            }
        });
    }

    @Override
    public void deleteSectionSqe(final View view, final String sectionId, final String seqNum) {
        executeWrapper(jobApi.deleteResume(sectionId, seqNum), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (ResumePresenter.this.view != null)
                    ResumePresenter.this.view.deleteSectionSeqSuccess(view, sectionId);
            }
        });
    }

    /**
     * Sends a partial resume update with sectionId "11" and the portrait URL. avatar is final so
     * the callback can pass the same URL to the view.
     */
    private void updateAvatar(final String avatar) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sectionId", "11");
        jsonObject.addProperty("portrait", avatar);

        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.updateAvatarSuccess(avatar);
                }
            }
        });
    }

    public void uploadAvatar(final String filePath) {
        // Wrapping the upload in Observable.create turns the listener's callbacks into stream
        // events. Each successful result emits its remote path, failed results are skipped, and an
        // error message becomes onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<String> observableEmitter) throws Exception {
                // UploadFileImpl takes the paths as a JSON array string, so the single path is
                // wrapped as ["path"].
                UploadFileImpl uploadFileImpl = new UploadFileImpl("[\"" + filePath + "\"]", null, null, new AliYunOSSUploadSimpleListener() {

                    List<UploadFileImpl.UploadFileResult> mUploadFileResults;

                    @Override
                    public void start(List<UploadFileImpl.UploadFileResult> uploadFileResults) {
                        // start keeps the result list only when it is non-null, and end later
                        // walks that same list.
                        if (uploadFileResults != null) {
                            mUploadFileResults = uploadFileResults;
                        }
                    }

                    @Override
                    public void end() {
                        for (UploadFileImpl.UploadFileResult uploadFileResult : mUploadFileResults) {
                            if (uploadFileResult.success) {
                                DebugLog.d("uploadImg", uploadFileResult.toString());
                                observableEmitter.onNext(uploadFileResult.getRemotePath());
                            }
                        }
                        // Completion is signalled after every successful path has been emitted,
                        // even when none succeeded.
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void error(String s) {
                        observableEmitter.onError(new Exception(s));
                    }
                });

                uploadFileImpl.uploadFile();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver() {
                    @Override
                    public void onNextDo(Object o) {
                        onUploadSuccess((String) o);
                    }

                    public void onUploadSuccess(String remotePath) {
                        // The remote path is appended to the fixed image host to form the full URL
                        // that updateAvatar stores.
                        updateAvatar("http://img.campus.example" + remotePath);
                    }
                });

    }
}
