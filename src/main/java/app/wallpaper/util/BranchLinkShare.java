/*
 * Builds a Branch short link for sharing one wallpaper and reports the URL through a callback. The
 * wallpaper's id forms a canonical identifier, and its title and thumbnail label the link. The
 * whole model is serialized with Gson and attached as a control parameter under the key the caller
 * gives as imageType. A metadata JSON object is assembled along the way from the same values. The
 * URL comes back through Branch's listener, and only on success.
 */
package app.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.soltalia.wallpaper.model.DataModel;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.Defines;
import io.branch.referral.util.LinkProperties;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BranchLinkShare {

    /**
     * Receives the short URL once Branch has created it.
     */
    public interface BranchLinkCallback {

        void onLinkCreated(String url);
    }

    public BranchLinkShare() {
    }

    /**
     * Throws NullPointerException before any link request if the model's title or thumbnail, or
     * the activity, is null.
     */
    public static final void shareWallpaper(Activity activity, BranchLinkCallback branchLinkInterface, DataModel dataModel, String imageType) {
        ArrayList<String> description = new ArrayList<>();
        HashMap<String, String> extras = new HashMap<>();
        ArrayList<String> keywords = new ArrayList<>();
        System.currentTimeMillis();
        // The canonical identifier prefixes the id: a model with id 42 gives "animewall/42".
        StringBuilder sb = new StringBuilder();
        sb.append("animewall/");
        sb.append(dataModel.getId());
        String canonicalId = sb.toString();
        String title = dataModel.getTitle();
        Objects.requireNonNull(title);
        String image = dataModel.getThumbnail();
        Objects.requireNonNull(image);
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        StringWriter writer = new StringWriter();
        try {
            // The whole model is written as JSON. A write failure is rethrown wrapped in JsonIOException.
            gson.toJson(dataModel, DataModel.class, gson.newJsonWriter(writer));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        // Keyed by imageType, so params holds exactly one entry whose value is the full model
        // JSON; the link request reads it back by the same key.
        params.put(imageType, writer.toString());
        Objects.requireNonNull(activity);
        Branch.BranchLinkCreateListener branchLinkShareCallback = new Branch.BranchLinkCreateListener() {
            @Override
            public final void onLinkCreate(String url, BranchError branchError) {
                // An error from Branch is dropped without calling the callback, so the caller
                // hears nothing when creation fails.
                if (branchError == null) {
                    branchLinkInterface.onLinkCreated(url);
                }
            }
        };
        Branch branch = Branch.getInstance();
        // Branch is given the application context, not the activity itself.
        Context applicationContext = activity.getApplicationContext();
        // metadata starts null and each put below creates it when first needed; a JSONException on
        // any single put is swallowed so the remaining keys still go in.
        JSONObject metadata = null;
        // The title has already been checked non-null, so only an empty title skips this key.
        if (!TextUtils.isEmpty(title)) {
            metadata = new JSONObject();
            try {
                metadata.put(Defines.Jsonkey.ContentTitle.getKey(), title);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(canonicalId)) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(Defines.Jsonkey.CanonicalIdentifier.getKey(), canonicalId);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty("")) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(Defines.Jsonkey.CanonicalUrl.getKey(), "");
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
                metadata.put(Defines.Jsonkey.ContentKeyWords.getKey(), jsonArrayKeywords);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty("")) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(Defines.Jsonkey.ContentDesc.getKey(), "");
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(image)) {
            try {
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                metadata.put(Defines.Jsonkey.ContentImgUrl.getKey(), image);
            } catch (JSONException e) {
            }
        }
        // PublicallyIndexable is set as the string "true" on every call, so metadata exists from
        // this point on.
        try {
            if (metadata == null) {
                metadata = new JSONObject();
            }
            metadata.put(Defines.Jsonkey.PublicallyIndexable.getKey(), "true");
        } catch (JSONException e) {
        }
        // Product and address fields are gathered in a separate object first and then copied key
        // by key into metadata.
        JSONObject productJONObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.SKU.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.ProductName.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.ProductBrand.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.ProductVariant.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.AddressStreet.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.AddressCity.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.AddressRegion.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.AddressCountry.getKey(), null);
            }
            if (!TextUtils.isEmpty(null)) {
                productJONObject.put(Defines.Jsonkey.AddressPostalCode.getKey(), null);
            }
            if (description.size() > 0) {
                JSONArray imageJons = new JSONArray();
                productJONObject.put(Defines.Jsonkey.ImageCaptions.getKey(), imageJons);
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
            // An error here is printed and leaves whatever product keys were already put.
            e.printStackTrace();
        }
        // JSONObject.put replaces an existing key, so later copies win: product keys first, then
        // params, then "source".
        try {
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
        // The serialized model enters metadata under imageType here, overriding any product key of
        // the same name.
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
        // Without a Branch instance no link is requested and the callback never runs. Otherwise a
        // fresh universal object gets the canonical id, title and thumbnail, and the link
        // properties carry the model JSON from params as a control parameter; generateShortUrl
        // answers through the listener built above.
        if (branch != null) {
            if (metadata == null) {
                metadata = new JSONObject();
            }
            // A failure to add "source" is printed but does not stop the link request.
            try {
                metadata.put("source", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Channel "facebook" and feature "sharing" label the link.
            new BranchUniversalObject().setCanonicalIdentifier(canonicalId).setTitle(title).setContentImageUrl(image)
                    .generateShortUrl(applicationContext, new LinkProperties().setChannel("facebook").setFeature("sharing")
                            .addControlParameter(imageType, params.get(imageType)), branchLinkShareCallback);
        }
    }
}
