/*
 * Handles the server's answer to a content lookup for one category and opens the matching provider
 * screen. Each outcome first hides the owner fragment's progress view. A successful response
 * stores its body in StaticMembers.contentItem and opens UpdateContentActivity. Any other HTTP
 * response opens NewUploadContentActivity, and a failed call only shows a no-connection toast.
 * Both screens get the same five extras and are started from the owner's host activity, so their
 * results come back there.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.content.Intent;
import android.widget.Toast;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.provider.NewUploadContentActivity;
import com.prirarix.languagefortune.core.books.provider.UpdateContentActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.remote.item.ContentItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentCheckCallback implements Callback<ContentItem> {
    /**
     * The owner supplies the progress view, context and host activity for both callbacks, and the
     * category supplies every extra.
     */
    public final MyCurContentListFragment owner;
    public final Category category;

    public ContentCheckCallback(MyCurContentListFragment context, Category category) {
        this.owner = context;
        this.category = category;
    }

    @Override
    public void onFailure(Call<ContentItem> call, Throwable t) {

        owner.showProgress(false, owner.listViewContent);

        String msg = owner.context.getString(R.string.no_connect_server);
        StaticMembers.showToastCenter(owner.context, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResponse(Call<ContentItem> call, Response<ContentItem> response) {

        owner.showProgress(false, owner.listViewContent);

        // Retrofit counts only HTTP codes 200 to 299 as successful, so a 404 or a 500 reply takes
        // the new-upload branch.
        if (response.isSuccessful()) {
            // exist content
            StaticMembers.contentItem = response.body();

            Intent intent = new Intent(owner.context, UpdateContentActivity.class);
            intent.putExtra("curCategoryFileName", category.categoryFileName);
            intent.putExtra("curCategoryName", category.categoryName);

            intent.putExtra("provider_id", category.provider_id);
            intent.putExtra("content_id", category.content_id);
            intent.putExtra("isFromPublisher", true);

            // Request code 14 here and 13 below let the host activity's onActivityResult tell an
            // update from a new upload.
            owner.getActivity().startActivityForResult(intent, 14);

        } else {
            // no exist content

            Intent intent = new Intent(owner.context, NewUploadContentActivity.class);
            intent.putExtra("curCategoryFileName", category.categoryFileName);
            intent.putExtra("curCategoryName", category.categoryName);

            intent.putExtra("provider_id", category.provider_id);
            intent.putExtra("content_id", category.content_id);
            intent.putExtra("isFromPublisher", true);

            owner.getActivity().startActivityForResult(intent, 13);
        }
    }
}
