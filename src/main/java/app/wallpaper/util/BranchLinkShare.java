package app.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.soltalia.wallpaper.model.DataModel;

import h.f.e.i;
import h.f.e.o_2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.a.b.f0;
import q.a.b.h0;
import q.a.b.h_2;
import q.a.b.r_2;
import q.a.b.t0;

/**
 * Builds a share link for one wallpaper. The model is serialized to JSON under the imageType key
 * and merged into link metadata along with title, canonical id, image and "source". The URL is
 * handed to BranchLinkCallback.
 */
public final class BranchLinkShare {

    public interface BranchLinkCallback {

        /**
         * Only ever called with a created URL. Errors are dropped before they reach it.
         */
        void onLinkCreated(String url);
    }

    public BranchLinkShare() {
    }

    /**
     * activity, the title and the thumbnail must be non-null, or requireNonNull throws before any
     * request is built.
     */
    public static final void shareWallpaper(Activity activity, BranchLinkCallback branchLinkInterface, DataModel dataModel, String imageType) {
        ArrayList<String> description = new ArrayList<>();
        HashMap<String, String> extras = new HashMap<>();
        ArrayList<String> keywords = new ArrayList<>();
        System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("animewall/");
        sb.append(dataModel.getId());
        // For example, id 42 gives the canonical id "animewall/42".
        String canonicalId = sb.toString();
        String title = dataModel.getTitle();
        Objects.requireNonNull(title);
        String image = dataModel.getThumbnail();
        Objects.requireNonNull(image);
        ArrayList<String> tags = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        i gson = new i();
        StringWriter writer = new StringWriter();
        try {
            // The whole model is written as JSON. A write failure is rethrown wrapped in o_2.
            gson.f(dataModel, DataModel.class, gson.e(writer));
        } catch (IOException e) {
            throw new o_2(e);
        }
        // imageType becomes a metadata key. Because params are merged after the standard keys, an
        // imageType with the same name as one of them replaces it.
        params.put(imageType, writer.toString());
        Objects.requireNonNull(activity);
        q.a.b.e.b branchLinkShareCallback = new q.a.b.e.b() {
            @Override
            public final void a(String url, h_2 branchError) {
                // Errors are dropped, so the caller hears nothing when link creation fails.
                if (branchError == null) {
                    branchLinkInterface.onLinkCreated(url);
                }
            }
        };
        q.a.b.e branch = q.a.b.e.g();
        Context applicationContext = activity.getApplicationContext();
        ArrayList<String> tagList = new ArrayList<>();
        tagList.addAll(tags);
        JSONObject metadata = null;
        // Each standard entry is added only when it is non-empty. A JSONException from a put
        // leaves that entry out and is otherwise ignored.
        if (!TextUtils.isEmpty(title)) {
            metadata = new JSONObject();
            try {
                metadata.put(r_2.ContentTitle.e, title);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(canonicalId)) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(r_2.CanonicalIdentifier.e, canonicalId);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty("")) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(r_2.CanonicalUrl.e, "");
            } catch (JSONException e) {
            }
        }
        JSONArray jsonArrayKeywords = new JSONArray();
        for (String keyword : keywords) {
            jsonArrayKeywords.put(keyword);
        }
        if (jsonArrayKeywords.length() > 0) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(r_2.ContentKeyWords.e, jsonArrayKeywords);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty("")) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(r_2.ContentDesc.e, "");
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(image)) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(r_2.ContentImgUrl.e, image);
            } catch (JSONException e) {
            }
        }
        try {
            if (metadata == null) {
                metadata = new JSONObject();
            }
            // Always marked publicly indexable, stored as the string "true".
            metadata.put(r_2.PublicallyIndexable.e, "true");
        } catch (JSONException e) {
        }
        JSONObject productJONObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.SKU.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.ProductName.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.ProductBrand.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.ProductVariant.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.AddressStreet.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.AddressCity.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.AddressRegion.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.AddressCountry.e, null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(r_2.AddressPostalCode.e, null);
            }
            if (description.size() > 0) {
                JSONArray imageJons = new JSONArray();
                productJONObject.put(r_2.ImageCaptions.e, imageJons);
                for (String caption : description) {
                    imageJons.put(caption);
                }
            }
            if (extras.size() > 0) {
                for (String key : extras.keySet()) {
                    productJONObject.put(key, extras.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Product fields are copied after the standard keys, so a product key with the same
            // name overwrites them.
            Iterator<String> keyIterator = productJONObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = productJONObject.get(key);
                try {
                    if (metadata == null) {
                        metadata = new JSONObject();
                    }
                    metadata.put(key, value);
                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params go in after the product fields and win over any earlier key with the same name.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(key, value);
            } catch (JSONException e) {
            }
        }
        if (branch != null) {
            if (metadata == null) {
                metadata = new JSONObject();
            }
            try {
                // "source" is set last, so it overrides a param of the same name.
                metadata.put("source", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Channel "facebook" and feature "sharing" label the link. tagList is always empty
            // here.
            h0 shareLinkRequest = new h0(applicationContext, "", 0, 0, tagList, "facebook", "sharing", "", "", metadata, branchLinkShareCallback, true, true);

            if (!shareLinkRequest.g) {
                boolean missingPermission = true;
                // A result of 0 means the permission is granted. Without INTERNET the callback
                // gets error -102 instead of a link.
                if (branch.d.checkCallingOrSelfPermission("android.permission.INTERNET") == 0) {
                    missingPermission = false;
                }
                if (!missingPermission) {
                    // A link already made for the same data comes from the cache
                    if (branch.i_3.containsKey(shareLinkRequest.i)) {
                        String cachedUrl = branch.i_3.get(shareLinkRequest.i);
                        q.a.b.e.b cachedCallback = shareLinkRequest.k;
                        if (cachedCallback != null) {
                            cachedCallback.a(cachedUrl, null);
                        }
                    } else if (shareLinkRequest.j) {
                        branch.k(shareLinkRequest);
                    } else if (branch.r.a) {
                        shareLinkRequest.q();
                    } else if (branch.k == q.a.b.e.i.INITIALISED) {
                        t0 serverResponse = null;
                        try {
                            // The wait limit in milliseconds is z() plus 2000. For example, 3000
                            // from z() gives 5000.
                            int timeout = branch.b_3.z() + 2000;
                            // Blocks the calling thread until a response arrives or the wait runs
                            // out. An interrupted, failed or timed-out request leaves
                            // serverResponse null, and nothing is cached.
                            serverResponse = (t0) branch.new e_2(null).execute(new f0[]{shareLinkRequest}).get(timeout, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                        } catch (ExecutionException e) {
                        } catch (TimeoutException e) {
                        }
                        if (shareLinkRequest.l) {
                            shareLinkRequest.q();
                        }
                        // Only a 200 response with a "url" field is cached; a later request with
                        // an equal key takes the cached branch above.
                        if (serverResponse != null && serverResponse.a == 200) {
                            try {
                                String url = serverResponse.b().getString("url");
                                q.a.b.i requestKey = shareLinkRequest.i;
                                // A null key is never stored.
                                if (requestKey != null) {
                                    branch.i_3.put(requestKey, url);
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    }
                } else {
                    q.a.b.e.b errorCallback = shareLinkRequest.k;
                    if (errorCallback != null) {
                        errorCallback.a(null, new h_2("Trouble creating a URL.", -102));
                    }
                }
            }
        }
    }
}
