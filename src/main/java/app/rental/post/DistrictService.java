package app.rental.post;

import app.share.ApiClient;

import org.json.JSONObject;

/**
 * Posts a JSONObject as the request body (application/json, UTF-8) and returns the reply body, or
 * null when the request fails. post and postJson are the same request.
 */
public class DistrictService {

    public String post(String url, JSONObject body) {
        return ApiClient.send(url, "application/json; charset=UTF-8", body.toString());
    }

    public String postJson(String url, JSONObject body) {
        return post(url, body);
    }
}
