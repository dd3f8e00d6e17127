package project;

// A sprite thrown out of a popped cell. Positions are in sprite space, 28 units a cell.
final class FlyingItem {

    int x, y, kind;

    FlyingItem(BeachBall game, int col, int row, int kind) {
        x = col * 28;
        y = row * 28;
        this.kind = kind;
    }
}
