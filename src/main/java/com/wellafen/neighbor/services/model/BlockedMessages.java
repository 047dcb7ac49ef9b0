/*
 * Serializable holder for a single int block_id, set by the constructor or setter; the no-argument
 * constructor leaves it 0.
 */
package com.wellafen.neighbor.services.model;

import java.io.Serializable;

public class BlockedMessages implements Serializable {

    int block_id ;

    public BlockedMessages() {
    }

    public BlockedMessages(int block_id) {
        this.block_id = block_id;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }
}
