/*
 * Builds a single-column list from the class names that getActivityClassNames returns. Each
 * entry's text is the string resource named after its class with "_activity_title" appended.
 * Tapping an entry starts the activity whose name is that class under the app's package.
 * MivorioActivity's onCreate hooks set the layout, the list and the title.
 */
package com.mivorio.dev849576.app970606;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the sections named in activity_000_classes, each titled by its screen's
 * title string; tapping one starts that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected String[] getActivityClassNames() {
        return getActivityClasses();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    private final class SectionAdapter extends RecyclerView.Adapter {
        private final String[] names;

        SectionAdapter(final String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new SectionHolder(getLayoutInflater().inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // getIdentifier returns 0 when no such string exists, and setText(0) then fails to
            // find the resource. Every listed name therefore needs a matching
            // "<name>_activity_title" string.
            final int titleId = getResources().getIdentifier(names[position] + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(titleId);
        }

        private final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SectionHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(final View view) {
                // getAdapterPosition gives the holder's current row, so a reused holder opens the
                // class of the row it now shows. The name is joined to the package name, so
                // "Gallery201804" becomes "<package>.Gallery201804".
                startActivity(new Intent().setClassName(MivorioRecyclerActivity.this,
                        getPackageName() + "." + names[getAdapterPosition()]));
            }
        }
    }
}
