/*
 * Builds nine child nodes in a square 3x3 grid and turns a finger drag into an ordered list of the
 * nodes it enters. The list is shared state: touch handling appends and clears it, dispatchDraw
 * draws the connecting lines from it, and each NodeView checks it to decide on its ring. On
 * release the list becomes a digit string for the CallBack. The outline that shape builds for the
 * current type is used both to clip each node's photo and to draw its ring.
 */
package bravetor.myphotoapplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern view. Its first nine children are the NodeViews 1 to 9, row by row, each
 * drawing its NodeSrc in the node shape set by setType. A drag joins the nodes it crosses, each at
 * most once, and on release the numbers of the joined nodes in the order drawn, e.g. "1235", go to
 * the CallBack.
 */
public class Lock9ViewY extends ViewGroup {

    public interface CallBack {
        void onFinish(String password);
    }

    /**
     * Ordered as the finger entered the nodes; contains is checked before each add, so no node
     * appears twice. It is emptied on up or cancel.
     */
    private final List<NodeView> joined = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private int type;
    /**
     * Last touch point; the trailing line segment runs from the last joined node to here, so the
     * line follows the finger.
     */
    private float touchX, touchY;

    public Lock9ViewY(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.WHITE);
        // A stroke of 8 dp in pixels, e.g. 16 px at density 2. NodeView's ring copies this paint,
        // so the ring has the same width.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Child index i holds number i + 1. Layout, hit testing and refresh all rely on this order
        // of the first nine children.
        for (int number = 1; number <= 9; number++) {
            addView(new NodeView(context, number));
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The node shape: 0 circle, 1 flower, 2 star, 3 heart, 4 diamond, 5 triangle.
     */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    /**
     * Redraws the nodes, e.g. after their NodeSrc changed.
     */
    public void refresh() {
        for (int i = 0; i < 9; i++) {
            getChildAt(i).invalidate();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height (as inside a scroll view) the width alone sets the side;
        // otherwise the smaller side is used so the square fits. For example, 1080 x 900 gives
        // 900.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        // Each node is 2/9 of the side, which is two thirds of a cell (side / 3). A side of 900
        // gives cells of 300 and nodes of 200.
        int node = MeasureSpec.makeMeasureSpec(size * 2 / 9, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(node, node);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.min(r - l, b - t) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View node = getChildAt(i);
            // Column is i % 3 and row is i / 3, and the node is centred in its cell. For i = 5
            // with cell 300 and node 200, left = 2*300 + 50 = 650 and top = 1*300 + 50 = 350.
            int left = (i % 3) * cell + (cell - node.getMeasuredWidth()) / 2;
            int top = (i / 3) * cell + (cell - node.getMeasuredHeight()) / 2;
            node.layout(left, top, left + node.getMeasuredWidth(), top + node.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only nodes under the current point are joined, tested against their square
                // bounds rather than the drawn shape. A move that jumps past a node between two
                // events does not join it.
                for (int i = 0; i < 9; i++) {
                    NodeView node = (NodeView) getChildAt(i);
                    if (!joined.contains(node) && touchX >= node.getLeft() && touchX < node.getRight()
                            && touchY >= node.getTop() && touchY < node.getBottom()) {
                        joined.add(node);
                        node.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel end the drag and reset the nodes. For example, joined nodes
                // 1, 2, 3, 5 give "1235".
                StringBuilder password = new StringBuilder();
                for (NodeView node : joined) {
                    password.append(node.number);
                    node.invalidate();
                }
                joined.clear();
                // A drag that joined no node reports nothing, and a cancelled drag is discarded
                // without a report.
                if (password.length() > 0 && callBack != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    callBack.onFinish(password.toString());
                }
                break;
        }
        // Redraws so the trailing line follows the finger, or vanishes once joined is cleared.
        invalidate();
        // Claiming every event makes sure this view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines lie on top of the nodes.
        super.dispatchDraw(canvas);
        for (int i = 0; i < joined.size(); i++) {
            NodeView from = joined.get(i);
            // Each joined node links to the next one; the last links to the touch point. After
            // release, joined is empty and no lines are drawn.
            float toX = i + 1 < joined.size() ? centerX(joined.get(i + 1)) : touchX;
            float toY = i + 1 < joined.size() ? centerY(joined.get(i + 1)) : touchY;
            canvas.drawLine(centerX(from), centerY(from), toX, toY, linePaint);
        }
    }

    private static float centerX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }

    /**
     * The outline of a node of the given type, in a square of the given size.
     */
    static Path shape(int type, float size) {
        // Samples 120 angles around the centre. The heart uses its own parametric curve; every
        // other type gives a radius r for the angle. The results are in roughly [-1, 1] on each
        // axis.
        Path path = new Path();
        for (int step = 0; step < 120; step++) {
            double a = 2 * Math.PI * step / 120;
            double x, y;
            if (type == 3) { // heart
                // The classic heart curve divided by 17 to fit [-1, 1]. For example, at a = pi the
                // bracket is -17, so y = 1. y is negated because screen y grows downward, which
                // keeps the heart upright.
                x = 16 * Math.pow(Math.sin(a), 3) / 17;
                y = -(13 * Math.cos(a) - 5 * Math.cos(2 * a) - 2 * Math.cos(3 * a) - Math.cos(4 * a)) / 17;
            } else {
                double r;
                switch (type) {
                    case 1: // flower
                        r = 0.65 + 0.35 * Math.abs(Math.cos(3 * a));
                        break;
                    case 2: // star with five points
                        // t ramps between 0 and 1 five times per turn, so r swings between 0.45
                        // and 1 five times. The 0.25 offset puts a point at a = 3pi/2, which is
                        // straight up on screen.
                        double t = Math.abs((a * 5 / (2 * Math.PI) + 0.25) % 1 * 2 - 1);
                        r = 0.45 + 0.55 * t * t;
                        break;
                    case 4: // diamond
                        // The polar form of |x| + |y| = 1, with corners on the axes.
                        r = 1 / (Math.abs(Math.cos(a)) + Math.abs(Math.sin(a)));
                        break;
                    case 5: // triangle pointing up
                        // The polar form of a straight edge 0.5 from the centre, repeated over
                        // three 120-degree sectors. At a = 3pi/2 the cosine is 0.5, so r = 1 and
                        // the apex points up.
                        r = 0.5 / Math.cos((a + Math.PI / 2) % (2 * Math.PI / 3) - Math.PI / 3);
                        break;
                    default: // circle
                        r = 1;
                }
                x = r * Math.cos(a);
                y = r * Math.sin(a);
            }
            // Maps [-1, 1] into the square, scaled by 0.95 to leave a 2.5% margin on each side.
            // For example, size 200 and x = 1 give px = 195.
            float px = (float) (size / 2 * (1 + 0.95 * x));
            float py = (float) (size / 2 * (1 + 0.95 * y));
            if (step == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
        return path;
    }

    /**
     * One node of the pattern: NodeSrc drawn in the node shape, with a ring while joined.
     */
    public class NodeView extends View {
        public Bitmap NodeSrc;
        final int number;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        NodeView(Context context, int number) {
            super(context);
            this.number = number;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The outline is rebuilt from the enclosing view's type on every draw, so setType
            // followed by refresh reshapes all nodes.
            Path outline = shape(type, getWidth());
            if (NodeSrc != null) {
                canvas.save();
                // The bitmap is stretched to fill the whole view, then clipped so it only shows
                // inside the outline.
                canvas.clipPath(outline);
                canvas.drawBitmap(NodeSrc, null, new Rect(0, 0, getWidth(), getHeight()), paint);
                canvas.restore();
            }
            if (joined.contains(this)) {
                // Copied so the ring keeps the line's width and round caps without changing the
                // style of linePaint itself.
                Paint ring = new Paint(linePaint);
                ring.setStyle(Paint.Style.STROKE);
                ring.setColor(Color.YELLOW);
                canvas.drawPath(outline, ring);
            }
        }
    }
}
