package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalia.wallpaper.R;

/**
 * Inflates only the fragment_live layout, with no loading or listeners set up.
 */
public final class LiveFragment extends p.l.b.m {
    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        s.q.b.e.e(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void S() {
        this.H = true;
    }
}
