/*
 * Each row's listener carries the adapter and that row's model. On a tap, kind 0 starts
 * MemeDetailActivity with the model as the "model" extra, which that activity requires. Kind 1
 * hands the model to CustomDetailActivity.startDetail. Both start from adapter.context, so that
 * context must be able to start activities.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.activity.MemeDetailActivity;
import com.soltalia.wallpaper.model.DataModel;

import app.adapter.StaggerAdapter;

/**
 * Opens the detail screen of a StaggerAdapter row. Kind 0 is a meme row, 1 any other row.
 */
public final class StaggerItemClickListener implements View.OnClickListener {
    public final int kind;
    public final StaggerAdapter adapter;
    public final DataModel model;

    public StaggerItemClickListener(int kind, StaggerAdapter adapter, DataModel model) {
        this.kind = kind;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(adapter.context, MemeDetailActivity.class);
                intent.putExtra("model", model);
                adapter.context.startActivity(intent);
                break;
            case 1:
                CustomDetailActivity.startDetail(adapter.context, model);
                break;
            default:
                throw null;
        }
    }
}
