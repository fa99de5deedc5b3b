/*
 * Abstract base for profile edits. Each setter sends one changed field, or for the phone the
 * number with its SMS code, to the same modifyPersonalInfo endpoint. In each ResultTransformer
 * callback, the same value is written into the local user record through UserDao. The usual retry
 * policy and scheduler transformer follow, so a retried call repeats both the request and the
 * local write.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import app.database.dao.UserDao;
import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;
import rx.Observable;

public abstract class PersonalInfoRepository extends BaseRepository
{
    public PersonalInfoRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 设置性别
     * @param gender 性别
     */
    public Observable<String> setGender(int gender)
    {
        // Only gender is in the body, so other profile fields are left out of this request.
        String content = JsonBuilder.newObjectBuilder("gender", gender).toString();
        return this.apiService.modifyPersonalInfo(this.createRequest(content))
                .flatMap(new ResultTransformer<String>()
                 {
                    @Override public void onDataReceived(String data)
                    {
                        // The stored gender is the method's own argument; the data string from the
                        // reply is ignored.
                        UserDao.getInstance().updateGender(gender);
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 修改手机绑定
     * @param phone 新手机号
     * @param verifyCode 短信验证码
     */
    public Observable<String> setLoginPhone(String phone, String verifyCode)
    {
        // The new phone and its SMS code travel together in one body. verifyCode is sent as the
        // digits typed, leading zeros included.
        ObjectBuilder builder = JsonBuilder.newObjectBuilder("loginPhone", phone);
        builder.put("smsCode", verifyCode);
        String content = builder.toString();
        return this.apiService.modifyPersonalInfo(this.createRequest(content))
                .flatMap(new ResultTransformer<String>()
                 {
                    @Override public void onDataReceived(String data)
                    {
                        // The local phone is set to the requested number, not to anything from the
                        // reply, and verifyCode is not stored.
                        UserDao.getInstance().updatePhone(phone);
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 设置出生日期
     */
    public Observable<String> setBirthday(String birthday)
    {
        String content = JsonBuilder.newObjectBuilder("birthday", birthday).toString();
        return this.apiService.modifyPersonalInfo(this.createRequest(content))
                .flatMap(new ResultTransformer<String>()
                 {
                    @Override public void onDataReceived(String data)
                    {
                        // birthday is stored locally as the same string that was sent, with no
                        // parsing here.
                        UserDao.getInstance().updateBirthday(birthday);
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 设置邀请码
     * @param invitationCode 邀请码
     */
    public Observable<String> setInvitationCode(String invitationCode)
    {
        String content = JsonBuilder.newObjectBuilder("invitationCode", invitationCode).toString();
        return this.apiService.modifyPersonalInfo(this.createRequest(content))
                .flatMap(new ResultTransformer<String>()
                 {
                    @Override public void onDataReceived(String data)
                    {
                        // The local invitation code becomes the argument once the reply's data is
                        // handled.
                        UserDao.getInstance().updateInvitationCode(invitationCode);
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 修改姓名
     */
    public Observable<String> setName(String name)
    {
        String content = JsonBuilder.newObjectBuilder("name", name).toString();
        return this.apiService.modifyPersonalInfo(this.createRequest(content))
                .flatMap(new ResultTransformer<String>()
                 {
                    @Override public void onDataReceived(String data)
                    {
                        // name is written locally exactly as passed; an empty name is sent and
                        // stored too, since nothing here checks it.
                        UserDao.getInstance().updateName(name);
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }
}
