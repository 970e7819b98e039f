/*
 * Carries an array of goods ids, stored and returned without copying.
 */
package org.ys.shopping.ui.model;

public class GoodsSubmit {
    private String[] gids;

    public String[] getGids() {
        return gids;
    }

    public void setGids(String[] gids) {
        this.gids = gids;
    }
}
