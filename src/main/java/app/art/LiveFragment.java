/*
 * Live tab content placed by HomeFragment: onCreateView only inflates fragment_live, with no data
 * loading or listeners, and onDestroyView just defers to the superclass.
 */
package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import com.soltalia.wallpaper.R;
import kotlin.jvm.internal.Intrinsics;

public final class LiveFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
