// Stand-in for SectionedRecyclerViewAdapter's SectionParameters under its short name: a section's header and item layouts.
package io.b.a.a;

public final class b_2 {

    final int itemResourceId;
    /** 0 when the section has no header. */
    final int headerResourceId;

    private b_2(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    /** builder() */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {

        private int itemResourceId;
        private int headerResourceId;

        private Builder() {
        }

        /** itemResourceId(int) */
        public Builder a(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /** headerResourceId(int) */
        public Builder b(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /** build() */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
