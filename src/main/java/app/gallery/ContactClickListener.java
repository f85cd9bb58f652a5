/*
 * Opens a new ContactDialogFragment on each click, shown through the given MoreFragment's child
 * fragment manager under the tag "ContactDialogFragment".
 */
package app.gallery;

import android.view.View;

import com.dorveria.statusdownloaderforwa.ui.MoreFragment;

import app.ui.dialog.ContactDialogFragment;

public final class ContactClickListener implements View.OnClickListener {
  /**
   * Supplies the child fragment manager, so the dialog is attached as a child of this fragment.
   */
  public final MoreFragment fragment;

  public ContactClickListener(MoreFragment moreFragment) {
    this.fragment = moreFragment;
  }

  @Override
  public final void onClick(View view) {
    new ContactDialogFragment().show(fragment.getChildFragmentManager(), "ContactDialogFragment");
  }
}
