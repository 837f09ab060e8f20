/*
 * Keeps up to capacity distinct ints, from oldest at items[0] to newest at items[size-1]. push
 * moves a value that is already present to the top instead of adding a copy. Unused slots hold -1,
 * and peek also returns -1 when the stack is empty.
 */
package game.support;

class UniqueIntStack {
    public int capacity, size;
    public int[] items;

    public UniqueIntStack(int size) {
        this.capacity = size;
        this.size = 0;
        this.items = new int[size];
        clear();
    }

    public void push(int value) {
        if (size == 0) {
            items[size++] = value;
            return;
        }
        int stackIndex = indexOf(value);
        if (stackIndex > -1) {
            moveToEnd(stackIndex);
        } else {
            if (size >= capacity) {
                // When full, the oldest item is rotated to the top and overwritten. Example
                // capacity 3: [1,2,3] with push 4 becomes [2,3,1] and then [2,3,4].
                moveToEnd(0);
                items[size - 1] = value;
            } else {
                items[size++] = value;
            }
        }
    }

    // Returns the top item without removing it.
    public int peek() {
        if (size == 0) {
            return -1;
        }
        return items[size - 1];
    }

    public int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (items[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public void moveToEnd(int index) {
        if (index >= size - 1) {
            return;
        }
        if (size <= 1){
            return;
        }
        int value = items[index];
        while(index < size-1){
            items[index] = items[index+1];
            index++;
        }
        items[size-1] = value;
    }


    public void remove(int item) {
        if (size == 0) {
            return;
        }
        int stackIndex = indexOf(item);
        if (stackIndex == -1) {
            return;
        }
            moveToEnd(stackIndex);
            // Moving the item to the top first lets the size decrement drop it while the rest keep
            // their order: [1,2,3] with remove 2 leaves [1,3].
            items[--size] = -1;
    }

    public void clear(){
        size = 0;
        for (int i = 0; i < capacity; i++) {
            items[i] = -1;
        }
    }
}
