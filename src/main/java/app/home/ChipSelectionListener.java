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
      // If no chip is found, typeText becomes the string "null", not null. String.valueOf is given
      // a null Object here.
      this.activity.typeText = String.valueOf(chip != null ? chip.getTag() : null);
   }
}
