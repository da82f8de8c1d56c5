/*
 * Paints a rounded-rectangle outline as a Swing border, with an optional fill. paintBorder builds
 * a rounded shape and a square shape over the same bounds. When all four corners are rounded it
 * paints the rounded shape once. Otherwise it paints each quarter of the bounds under its own
 * clip, choosing per quarter between the two shapes. The fill is painted first and the outline on
 * top, and colour, fill, stroke width and corner choice are mutable fields read on every paint.
 */
package utils.swing.borders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

public class RoundRectBorder implements Border { 
    protected Color color; 
    protected int radius; 
    /**
     * Added to half the radius in getBorderInsets, so content keeps clear of the outline beyond
     * the corner curve.
     */
    protected int padding = 3;
    /**
     * Used until setWidth replaces it; strokeWidth stays 0 meanwhile, so the shapes are not inset
     * for this default 1-pixel stroke.
     */
    protected Stroke stroke = new BasicStroke(1); 
    /**
     * Null leaves the interior unpainted, so only the outline is drawn.
     */
    private Color fillColor = null;
    private float strokeWidth;
    /**
     * Per-corner flags for top-left, top-right, bottom-left and bottom-right; a false flag gives
     * that quarter a square corner instead of a curve.
     */
    private boolean tl = true, tr = true, bl = true, br = true;
    
    public RoundRectBorder(java.awt.Color color, int radius) { 
        this.color = color; 
        this.radius = radius;          
    } 
    
    public RoundRectBorder(java.awt.Color color, int radius, int padding) {
        this(color, radius);
        this.padding = padding;
    }
    
    public RoundRectBorder(java.awt.Color color, int radius, int padding, Color fillColor) {
        this(color, radius);
        this.padding = padding;
        this.fillColor = fillColor;
    }
    
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }
    
    public Color getFillColor() {
        return this.fillColor;
    }
    
    /**
     * The width is kept as well as the stroke because paintBorder insets the shapes by half of it,
     * since the stroke is centred on the path.
     */
    public void setWidth(float width) {
        this.strokeWidth = width;
        this.stroke = new BasicStroke(width);
    }
    
    /**
     * Example: radius 10 and padding 3 give 10/2 + 3 = 8 pixels on every side; integer division
     * drops the half for odd radii.
     */
    public Insets getBorderInsets(Component comp) { 
        int value = radius/2 + padding;
        return new Insets(value, value, value, value); 
    }

    
    public void setCornersToRound(boolean tl, boolean tr, boolean bl, boolean br) {
        this.tl = tl;
        this.tr = tr;
        this.bl = bl;
        this.br = br;
    }
    
    /**
     * False because the area outside the rounded corners is not painted, so whatever lies behind
     * shows through there.
     */
    public boolean isBorderOpaque() { 
        return false; 
    }

    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) { 
        // RoundRectangle2D takes the arc's full width and height, so doubling makes each curved
        // corner's radius equal to radius.
        int arc = radius * 2;
        Graphics2D g2 = (Graphics2D) g; 
        // Antialiasing smooths the curved corners; these hints are set on the caller's Graphics
        // and are not reset afterwards.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
      
        
        if (stroke != null) { 
             g2.setStroke(stroke); 
        }
        
        // Both shapes start half a stroke in and shrink by a full stroke plus one pixel, so the
        // centred stroke ends on the last pixel column and row. With width 100 and strokeWidth 2,
        // the path spans x+1 to x+98 and the stroke reaches x+99.
        Shape roundedShape = new RoundRectangle2D.Double(x+(strokeWidth/2), y+(strokeWidth/2), width-strokeWidth-1, height-strokeWidth-1, arc, arc);
        Shape rectangleShape = new Rectangle2D.Double(x+(strokeWidth/2), y+(strokeWidth/2), width-strokeWidth-1, height-strokeWidth-1);
        // Quadrant clips are cut from the full border bounds, not from the inset shapes, so each
        // quarter covers its whole corner including the stroke.
        Rectangle clipRectangle = new Rectangle(x,y,width, height);
        
        // Fill the shape
        if(fillColor != null) {
            // Filled before the outline is drawn, so the outline is painted over the fill's edge.
            g.setColor(fillColor);
            // With every corner rounded one fill suffices; otherwise each quarter is painted
            // separately with the shape its flag selects.
            if(tl && tr && bl && br) {
                g2.fill(roundedShape);
            } else {
                Shape oldClip = g.getClip();    // Saves current clip
                //draw top left
                g.setClip(clipRectangle.x, clipRectangle.y, clipRectangle.width/2, clipRectangle.height/2); 
                // Within this clip only the top-left corner of the chosen shape shows, since the
                // shape's other corners fall outside the quarter.
                if(tl) {
                    g2.fill(roundedShape);
                } else {
                    g2.fill(rectangleShape);
                }
                g.setClip(oldClip);	// Restores old clip
                //draw top right
                g.setClip(clipRectangle.x+clipRectangle.width/2, clipRectangle.y, clipRectangle.width/2, clipRectangle.height/2);
                if(tr) {
                    g2.fill(roundedShape);
                } else {
                    g2.fill(rectangleShape);
                }
                g.setClip(oldClip);	// Restores old clip
                //draw bottom left
                g.setClip(clipRectangle.x, clipRectangle.y+clipRectangle.height/2, clipRectangle.width/2, clipRectangle.height/2);
                if(bl) {
                    g2.fill(roundedShape);
                } else {
                    g2.fill(rectangleShape);
                }
                g.setClip(oldClip);	// Restores old clip
                //draw bottom right
                g.setClip(clipRectangle.x+clipRectangle.width/2, clipRectangle.y+clipRectangle.height/2, clipRectangle.width/2, clipRectangle.height/2);
                if(br) {
                    g2.fill(roundedShape);
                } else {
                    g2.fill(rectangleShape);
                }
                g.setClip(oldClip);	// Restores old clip
            }
            
        }
        
        
        // Paint the border
        
        
        g.setColor(color); 
        
        // Same quarter logic as the fill: each clip reveals one corner of either the rounded or
        // the square outline. The saved clip is put back after every quarter because setClip
        // replaces the clip rather than narrowing it.
        if(tl && tr && bl && br) {
            g2.draw(roundedShape); // draw a normal round border
        } else {
            //paint only those corners requested
            Shape oldClip = g.getClip();    // Saves current clip
            //draw top left
            g.setClip(clipRectangle.x, clipRectangle.y, clipRectangle.width/2, clipRectangle.height/2); 
            if(tl) {
                g2.draw(roundedShape);
            } else {
                g2.draw(rectangleShape);
            }
            g.setClip(oldClip);	// Restores old clip
            //draw top right
            g.setClip(clipRectangle.x+clipRectangle.width/2, clipRectangle.y, clipRectangle.width/2, clipRectangle.height/2);
            if(tr) {
                g2.draw(roundedShape);
            } else {
                g2.draw(rectangleShape);
            }
            g.setClip(oldClip);	// Restores old clip
            //draw bottom left
            g.setClip(clipRectangle.x, clipRectangle.y+clipRectangle.height/2, clipRectangle.width/2, clipRectangle.height/2);
            if(bl) {
                g2.draw(roundedShape);
            } else {
                g2.draw(rectangleShape);
            }
            g.setClip(oldClip);	// Restores old clip
            //draw bottom right
            g.setClip(clipRectangle.x+clipRectangle.width/2, clipRectangle.y+clipRectangle.height/2, clipRectangle.width/2, clipRectangle.height/2);
            if(br) {
                g2.draw(roundedShape);
            } else {
                g2.draw(rectangleShape);
            }
            g.setClip(oldClip);	// Restores old clip
        }
             
    } 

    public Color getColor() { 
        return color; 
    } 

    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public void setColor(Color color) { 
        this.color = color; 
    } 


}
