/*
 * Runnable that calls refresh on a stored row. The task passed to the constructor is not kept.
 */
package app.file.task;

public class ViewHolderRunner implements Runnable {

    public final FileViewHolder holder;

    public ViewHolderRunner(CopyFileAsync copyFileAsync, FileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.refresh();
    }
}
