/*
 * RecyclerView holder base that records the bound position and then calls the onBind hook.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

  private int position;

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public void bind(int position) {
    // Stored before onBind so the hook can read it.
    this.position = position;
    onBind();
  }

  protected void onBind() {

  }
}
