/*
 * Sends a file with an intent id and an optional message to the server as a multipart form, and
 * turns the server's text reply into a Transfer. uploadTransfer builds the form and hands it to
 * the inherited upload method with an inner callback. That callback parses the reply with Gson and
 * passes the Transfer on, while errors go to the caller's callback unchanged.
 */
package com.melnoto.partyfinder.networking;

import com.google.gson.Gson;
import com.melnoto.partyfinder.exceptions.ApiError;
import com.melnoto.partyfinder.interfaces.ApiCallback;
import com.melnoto.partyfinder.pojos.Transfer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BPTransferApi extends BPBaseApi {
    /**
     * Every uploaded file is labelled as JPEG, whatever its real format.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");

    BPTransferApi() {
        super("/transfers");
    }

    public void uploadTransfer(File file, String intentId, String message, final ApiCallback<Transfer> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null message leaves the part out of the form entirely.
        if (message!=null){
            builder.addFormDataPart("message", message);
        }
        builder.addFormDataPart("intentId", intentId);
        builder.addFormDataPart("uploadedFile", file.getName(), RequestBody.create(file, MEDIA_TYPE_JPG));

        upload("", builder.build(), new ApiCallback<String>() {
            @Override
            public void onSuccessfulRequest(String response) {
                // Gson builds a new Transfer from the raw JSON string on every successful upload.
                Transfer transfer = new Gson().fromJson(response, Transfer.class);
                callback.onSuccessfulRequest(transfer);
            }

            @Override
            public void onFailedRequest(ApiError apiError) {
                callback.onFailedRequest(apiError);
            }
        });
    }
}
