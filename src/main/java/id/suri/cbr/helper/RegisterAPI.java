/*
 * Retrofit endpoint that POSTs a form-encoded id to rka_belanja.php and reads the reply as a
 * Value.
 */
package id.suri.cbr.helper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterAPI {
    @FormUrlEncoded
    @POST("rka_belanja.php")
    Call<Value> rka_belanja(@Field("id") String id);


}
