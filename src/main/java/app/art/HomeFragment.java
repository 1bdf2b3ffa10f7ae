package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalia.wallpaper.R;
import com.google.android.material.chip.Chip;

import p.l.b.c0;

/**
 * Hosts the category chips, and every tab's content goes into the one container
 * R.id.ContainerChild_wallpaperfragment.
 */
public final class HomeFragment extends p.l.b.m {
    /* Wraps another fragment inside this Fragment where Fragment is passes as Argument */
    public static final void replaceChildFragment(HomeFragment home, p.l.b.m fragment) {
        c0 fm = home.j();
        p.l.b.a ft = new p.l.b.a(fm);
        s.q.b.e.d(ft, "childFragmentManager.beginTransaction()");
        ft.d(R.id.ContainerChild_wallpaperfragment, fragment);
        ft.f();
    }

    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        s.q.b.e.e(inflater, "inflater");

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // WideFragment is shown first to match the btn_Wide chip checked below, and this path does
        // not write WALLPAPER to AppPreferences.
        p.l.b.m fragment = new WideFragment();

        c0 fm = j();
        p.l.b.a ft = new p.l.b.a(fm);
        s.q.b.e.d(ft, "childFragmentManager.beginTransaction()");
        ft.d(R.id.ContainerChild_wallpaperfragment, fragment);
        ft.f();
        s.q.b.e.d(rootView, "rootView");

        Chip wideBtn = rootView.findViewById(R.id.btn_Wide);
        s.q.b.e.d(wideBtn, "rootView.btn_Wide");
        wideBtn.setChecked(true);

        // Indices 0 to 4 must match the branches in TabClickListener, because any other index
        // throws on click.
        rootView.findViewById(R.id.btn_Wide).setOnClickListener(new TabClickListener(0, this));
        rootView.findViewById(R.id.btn_MobileImages).setOnClickListener(new TabClickListener(1, this));
        rootView.findViewById(R.id.btn_CoverImages).setOnClickListener(new TabClickListener(2, this));
        rootView.findViewById(R.id.btn_pics).setOnClickListener(new TabClickListener(3, this));
        rootView.findViewById(R.id.btn_LiveImages).setOnClickListener(new TabClickListener(4, this));

        return rootView;
    }

    @Override
    public void S() {
        this.H = true;
    }
}
