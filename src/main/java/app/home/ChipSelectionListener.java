package app.home;

import android.app.Dialog;

import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipSelectionListener implements ChipGroup.OnCheckedChangeListener {
   public final SettingActivity activity;
   public final Dialog dialog;

   public ChipSelectionListener(SettingActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onCheckedChanged(ChipGroup group, int checkedId) {
      Chip chip = (Chip) this.dialog.findViewById(checkedId);
      // With no chip checked (the checked one tapped again), typeText goes back to empty, so the
      // saved type is used.
      this.activity.typeText = chip != null ? String.valueOf(chip.getTag()) : "";
   }
}
