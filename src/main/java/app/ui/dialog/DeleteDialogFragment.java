/*
 * Confirmation dialog for deleting one file. showDialog packs the file and the row position into
 * the arguments and shows the dialog under a fixed tag. If a fragment with that tag already
 * exists, nothing happens, so repeated taps do not stack dialogs. The positive button passes the
 * whole argument bundle to the listener. The negative button passes the fragment itself, so the
 * listener decides what to delete or dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dorveria.statusdownloaderforwa.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;

public class DeleteDialogFragment extends DialogFragment {

    public DeleteListener listener;

    public interface DeleteListener {

        void onDeleteConfirmed(Bundle arguments);

        void onDeleteCancelled(DialogFragment dialogFragment);
    }

    public static void showDialog(FragmentManager fragmentManager, DeleteListener listener,
                                  File fileToDelete, int deleteViewHolderPos) {
        DeleteDialogFragment deleteDialogFragment = (DeleteDialogFragment)
                fragmentManager.findFragmentByTag("DeleteDialogFragment");

        if (deleteDialogFragment == null) {
            Bundle args = new Bundle();
            args.putSerializable("deleteFile", fileToDelete);
            args.putInt("deleteIndex", deleteViewHolderPos);

            deleteDialogFragment = new DeleteDialogFragment();
            // The listener is set here and again in onAttach; it is not kept in the arguments.
            deleteDialogFragment.listener = listener;
            deleteDialogFragment.setArguments(args);
            deleteDialogFragment.show(fragmentManager, "DeleteDialogFragment");
        }
    }

    @Override
    public void onAttach(Context context) {
        // With no parent fragment the listener becomes null here, replacing the one set in
        // showDialog. A parent that does not implement DeleteListener makes the cast throw
        // ClassCastException.
        super.onAttach(context);
        // The fragment that shows the dialog is its listener, also when the dialog is recreated.
        listener = (DeleteListener) getParentFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is the bundle built in showDialog, with "deleteFile" holding the File and
        // "deleteIndex" holding the row position.
        final Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.text_confirm_deletion);
        builder.setMessage(R.string.text_delete_file);
        builder.setIcon(R.drawable.ic_delete_black_24dp);

        return builder.setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read when the button is clicked, so the value set in onAttach is
                // the one used.
                listener.onDeleteConfirmed(args);
            }
        }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDeleteCancelled(DeleteDialogFragment.this);
            }
        }).create();
    }
}
