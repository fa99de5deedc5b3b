/*
 * Uploads a user avatar: the picked image Uri is shrunk into a thumbnail JPEG file, the file is
 * read into bytes, and the bytes are posted as one multipart form part under the key logoFile. The
 * thumbnail step runs inside map on the computation scheduler. flatMap then issues the upload and
 * unwraps the server Result with ResultTransformer under retryPolicy. The final AvatarEntity is
 * delivered on the Android main thread.
 */
package app.data.remote;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.AvatarEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.utils.ImageUtils;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ActivityScope
public class AvatarRepository extends PersonalInfoRepository {
    @Inject
    public AvatarRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * Wraps the raw bytes in a multipart/form-data body under the form field named by key; the
     * file is used only for its name, which becomes the part's filename, so its contents are never
     * read here.
     */
    public MultipartBody.Part createFormPart(String key, File avatarFile, byte[] bytes) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        return MultipartBody.Part.createFormData(key, avatarFile.getName(), requestFile);
    }

    public Observable<AvatarEntity> uploadAvatar(final Uri avatarUri) {
        return Observable.just(avatarUri)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Uri, String>() {
                    @Override
                    public String call(Uri avatarUri) {
                        File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM);
                        if (dir == null) {
                            return null;
                        }

                        // The thumbnail always goes to the same file name in the app's external
                        // DCIM directory, so each upload overwrites the previous thumbnail.
                        String maxImagePath = dir.getAbsolutePath() + "/avatar_thumbnail.jpg";
                        ImageUtils.createImageThumbnail(MyApplication.getInstance(), avatarUri, maxImagePath, 480, 800, Bitmap.Config.RGB_565, 50);
                        return maxImagePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<AvatarEntity>>() {
                    @Override
                    public Observable<AvatarEntity> call(String avatarPath) {
                        File avatar = new File(avatarPath);
                        byte[] bytes = ImageUtils.fileToByteArray(avatar);
                        return apiService.uploadAvatar(createFormPart("logoFile", avatar, bytes))
                                .flatMap(new ResultTransformer<AvatarEntity>())
                                .retryWhen(retryPolicy());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
