/*
 * Feeds one list reply through two readers and requires the same bean from both. The first is
 * JsonCallback's network parsing, given a hand-built OkHttp response. The second is JsonCache's
 * parsing of cached text, keyed by the list endpoint's path.
 */
package com.jalrirex.yndj.callback;

import static org.junit.Assert.assertEquals;

import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.JsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class JsonCacheTest {
	/**
	 * One row with id "7" inside data.lists, and result 1, which the cached read must carry
	 * through.
	 */
	private static final String LIST_REPLY =
			"{\"code\":0,\"result\":1,\"message\":\"ok\",\"data\":{\"lists\":[{\"id\":\"7\",\"title\":\"A\"}]}}";

	@SuppressWarnings("unchecked")
	@Test
	public void listReplyParsesFromTheNetworkAndFromTheCacheUnderTheBarePath() {
		// The response is only parsed, never sent, so its request URL is never contacted.
		Response response = new Response.Builder()
				.request(new Request.Builder().url("http://127.0.0.1/").build())
				.protocol(Protocol.HTTP_1_1).code(200).message("OK")
				.body(ResponseBody.create(MediaType.parse("application/json"), LIST_REPLY))
				.build();
		// The hooks stay empty; the anonymous subclass is needed only to call parseNetworkResponse
		// with the generic type fixed.
		SingleResult<ConListData> fromNet = new JsonCallback<SingleResult<ConListData>>() {
			@Override
			public void onSuccess(SingleResult<ConListData> result) {
			}

			@Override
			public void onFailure(Call call, Exception e) {
			}
		}.parseNetworkResponse(response);
		assertEquals("7", fromNet.getData().getLists().get(0).getId());

		// The list views read their file cache back by the bare path (ChannelViewNew, XHomeView...).
		SingleResult<ConListData> cached =
				(SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.listsPath2, LIST_REPLY);
		assertEquals(1, cached.getResult());
		assertEquals("7", cached.getData().getLists().get(0).getId());
	}
}
