/*
 * Shows a layout with its content text set to "Welcome" and holds a fixed-capacity
 * least-recently-used int cache. The cache pairs a HashMap from key to node with a doubly linked
 * list. head is the most recently used entry and tail the least; next points toward newer entries
 * and prev toward older ones. Each get hit or put of an existing key unlinks the node and relinks
 * it at the head. A put of a new key at capacity evicts the tail first.
 */
package com.mirazo.fitness.women.workout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;

import java.util.HashMap;

public class rule extends Activity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bleach);
        TextView textView=findViewById(R.id.tv_content);
        textView.setText("Welcome");
    }


    /**
     * Example with capacity 2: put(1,1), put(2,2), then get(1) moves key 1 to the head, so
     * put(3,3) evicts key 2 and a later get(2) returns -1.
     */
    class LruCache {

        HashMap<Integer, LruNode> nodes = null;
        LruNode head = null;
        LruNode tail = null;
        int capacity;

        public LruCache(int capacity) {
            this.nodes = new HashMap<>();
            this.capacity = capacity;
        }

        /**
         * Links node after the current head, and on an empty list it becomes the tail too; a node
         * already in the list must be unlinked first.
         */
        private void addToHead(LruNode node) {
            if (this.head != null) {
                this.head.next = node;
            }
            node.prev = this.head;
            node.next = null;
            this.head = node;
            if (this.tail == null) {
                this.tail = this.head;
            }
        }

        /**
         * A missing key returns -1; a hit counts as a use and moves the node to the head.
         */
        public int get(int key) {
            if (!this.nodes.containsKey(key)) {
                return -1;
            }
            LruNode node = this.nodes.get(key);
            removeNode(node);
            addToHead(node);
            return node.value;
        }

        public void put(int key, int value) {
            if (this.nodes.containsKey(key)) {
                LruNode node = this.nodes.get(key);
                node.value = value;
                removeNode(node);
                addToHead(node);
            } else {
                // The map entry is removed by tail.key before removeNode moves tail to the next
                // node.
                if (this.nodes.size() >= this.capacity) {
                    this.nodes.remove(this.tail.key);
                    removeNode(this.tail);
                }
                // add to head
                LruNode node = new LruNode(key, value);
                addToHead(node);
                this.nodes.put(key, node);
            }
        }

        /**
         * Unlinks node and repairs head or tail when it sat at either end. The node's own links
         * are left as they were, and addToHead rewrites them.
         */
        private void removeNode(LruNode node) {
            if (node.next != null) {
                node.next.prev = node.prev;
            } else {
                this.head = node.prev;
            }

            if (node.prev != null) {
                node.prev.next = node.next;
            } else {
                this.tail = node.next;
            }
        }

    }

    /**
     * Keeps its key so eviction can remove the matching map entry starting from the tail node.
     */
    class LruNode {

        LruNode prev;
        LruNode next;
        int key;
        int value;

        public LruNode(int key, int value) {
            this.key = key;
            this.value = value;
        }

    }

}
