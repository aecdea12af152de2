package com.mia.props;

import com.mia.craftstudio.CSModel;
import com.mia.craftstudio.libgdx.Vector3;
import com.mia.craftstudio.minecraft.ModelMetadata;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mia.props.common.ColorsUtil;
import com.mia.props.common.TileTypeMap;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.AxisAlignedBB;

/**
 * 
 * Decocraft-specific metadata for a model
 *
 */
public class DecoModelMetadata extends ModelMetadata {
  public String name;
  public int decocraftModelID;
  
  /**
   * 0 to 15
   */
  public int lightLevel = 0;
  
  public int invX = 0;
  public int invY = 0;
  
  public boolean walkthrough = false;
  
  /**
   * Can color be applied to this model
   */
  public boolean colorable = false;
  
  
  public boolean limitRotation = false;  
  
  /**
   * If true, further information can be used to determine rendering contents.
   */
  public boolean hasVariableRendering = false;
  
  public boolean spiderweb = false;
  
  
  public boolean hideDecobench = false;
  
  public TabProps tab = TabProps.Main;
  public TileTypeMap tileType = TileTypeMap.Props;
  
  
  public String sound;
  
  /**
   * the recipe key of this model
   */
  public String recipe;
  
  /**
   * Colors, parsed with ColorsUtil.parseColor
   */
  public String colorPrimary;
  public String colorSecondary;
  public String colorAccentPrimary;
  public String colorAccentSecondary;
  
  /*
   * Map of variant IDs onto objects with the fields to change.
   */
  public Map<Integer, JsonObject> variants = null;

  
  /*
   * [0] = total cost based on the block size, [1..3] = share of it by red, green and blue
   */
  public transient int[] resourceCost = new int[4];
  
  /*
   * These describe the scale and offset required to make the model look good in an inventory slot.
   */
  public transient float itemScale = -1f;
  public transient Vector3 itemOffset;
   
  private transient Map<Integer, AxisAlignedBB> aabbs = new HashMap<Integer, AxisAlignedBB>();
    
  public DecoModelMetadata() {
    // The shared field table is filled on first construction. getFields() returns every public
    // field, including inherited and transient ones, so any such name in modDefs can be
    // overridden.
    if (fieldMap.isEmpty()) {
      for (Field f: DecoModelMetadata.class.getFields()) {   
          fieldMap.put(f.getName(), f);
      }
    }
  }
  
  /**
   * Static and shared by all instances. It maps public field names to fields for the reflective
   * overrides in the copy constructor.
   */
  private static final HashMap<String, Field> fieldMap = new HashMap<String, Field>();

  /**
   * Create a DecoModelMetadata by copying an existing one and optionally overriding field values.
   * 
   * @param defaultValues
   * @param newID
   * @param modDefs
   */
  public DecoModelMetadata(DecoModelMetadata defaultValues, int newID, JsonObject modDefs) {

    if (fieldMap.isEmpty()) {
      for (Field f: DecoModelMetadata.class.getFields()) {
        fieldMap.put(f.getName(), f);
      }
    }

    craftstudioAssetName = defaultValues.craftstudioAssetName;
    craftstudioAssetID = defaultValues.craftstudioAssetID;
    scale = defaultValues.scale;
    // textureOverride is set later in validate()
    textureOverride = null;
    // The variant gets its own map instead of sharing the default's instance.
    tileParams = new HashMap<String, String>(defaultValues.tileParams);
    csmodel = defaultValues.csmodel;

    // name inherits default but may be changed by modDefs
    name = defaultValues.name;
    decocraftModelID = newID;
    lightLevel = defaultValues.lightLevel;
    invX = defaultValues.invX;
    invY = defaultValues.invY;
    walkthrough = defaultValues.walkthrough;
    colorable = defaultValues.colorable;
    limitRotation = defaultValues.limitRotation;
    hasVariableRendering = defaultValues.hasVariableRendering;
    spiderweb = defaultValues.spiderweb;
    hideDecobench = defaultValues.hideDecobench;
    tab = defaultValues.tab;
    tileType = defaultValues.tileType;
    sound = defaultValues.sound;
    recipe = null;  // will be explicitly set in modDefs if needed
    variants = null;  // prevent any possibility of processing these twice.
    colorPrimary = defaultValues.colorPrimary;
    colorSecondary = defaultValues.colorSecondary;
    colorAccentPrimary = defaultValues.colorAccentPrimary;
    colorAccentSecondary = defaultValues.colorAccentSecondary;

    // The array is copied because wrapperCallback writes into resourceCost in place, and a shared
    // array would overwrite the default's costs.
    resourceCost = Arrays.copyOf(defaultValues.resourceCost, 4);
    itemScale = defaultValues.itemScale;
    // The vector is copied so the variant and the default never share one mutable Vector3.
    itemOffset = defaultValues.itemOffset != null ? new Vector3(defaultValues.itemOffset) : null;

    // Overwrite fields with modDefs then return.
    if (modDefs != null) {
      Gson gson = new GsonBuilder().create();
      for (Map.Entry<String, JsonElement> modDef : modDefs.entrySet()) {
        Field field = fieldMap.get(modDef.getKey().intern());
        // Keys that match no public field are silently ignored.
        if (field != null) {
          try {
            // The field's generic type lets Gson build typed collections such as Map<Integer,
            // JsonObject>.
            field.set(this, gson.fromJson(modDef.getValue(), field.getGenericType()));
          } catch (JsonSyntaxException | IllegalArgumentException | IllegalAccessException e) {
            // leave field unchanged
          }
        }
      }
    }
  }


  
  
  @Override
  public void wrapperCallback() {
    super.wrapperCallback();


    int[] bb = wrapper.getExtendBlock(0);
    
    // Width and depth count blocks inclusively, but height is a difference that is raised to at
    // least 1. For example, bb {0,0,0,1,2,0} gives width 2, depth 1 and height 2.
    int width = 1 + bb[3] - bb[0];
    int depth = 1 + bb[5] - bb[2];
    int height = bb[4] - bb[1];
    if (height == 0) {
      ++height;
    }

    // parse custom colours
    if (colorPrimary != null) {
      wrapper.colorPrimary = ColorsUtil.parseColor(colorPrimary);
    }
    if (colorSecondary != null) {
      wrapper.colorSecondary = ColorsUtil.parseColor(colorSecondary);
    }

    if (colorAccentPrimary != null) {
      wrapper.colorAccentPrimary = ColorsUtil.parseColor(colorAccentPrimary);
    }
    if (colorAccentSecondary != null) {
      wrapper.colorAccentSecondary = ColorsUtil.parseColor(colorAccentSecondary);
    }

    // With the example above, the cost is 3*2*1*2 = 12.
    resourceCost[0] = 3 * width * depth * height;

    // Count resources by summing the R, G, and B of all visible texture pixels
    // to see which one has the most "energy", with complete disregard for hue.
    int[] rgb = csmodel.getTexture().getRGB(0, 0, csmodel.getTexture().getWidth(), csmodel.getTexture().getHeight(), null, 0, csmodel.getTexture().getWidth());
    long[] totalRGB = new long[4];
    for (int color : rgb) {
      // Pixels with alpha 0 are skipped, so transparent areas add nothing to any channel.
      if (((color >> 24) & 0xFF) != 0) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color) & 0xFF;

        totalRGB[0] += r + g + b;
        totalRGB[1] += r;
        totalRGB[2] += g;
        totalRGB[3] += b;
      }
    }

    // pure math. [0] == total color 'energy'.  [1] = reds, [2] = greens... etc
    float[] ratio = new float[3];
    for (int c = 1; c < 4; c++) {
      // If no pixel is visible, totalRGB[0] is 0 and every ratio is NaN. Math.round then turns
      // each share into 0.
      ratio[c - 1] = ((float)totalRGB[c] / ((float)totalRGB[0]));
    }

    // This block tweaks the ratios above based on the selected colors.
    // Set base color to grey to avoid this. (Or always set all 4 colors explicitly).
    // X * (1 + Y/255) is the same as X + (X * (Y/255)) wherein the percentage of total energy for that
    // color is turned into an additive multiplier.
    // then we normalize so that the numbers always add up to 1
    if (wrapper.colorPrimary != null) {
      // For example, ratios (0.5, 0.3, 0.2) with a primary colour of (255,0,0) become (1.0, 0.3,
      // 0.2). Divided by 1.5, that gives (0.667, 0.2, 0.133).
      ratio[0] = ratio[0] * (1f + (float)(wrapper.colorPrimary.getRed()) / 255f);
      ratio[1] = ratio[1] * (1f + (float)(wrapper.colorPrimary.getGreen()) / 255f);
      ratio[2] = ratio[2] * (1f + (float)(wrapper.colorPrimary.getBlue()) / 255f);
      float renormalizer = ratio[0] + ratio[1] + ratio[2];
      ratio[0] = ratio[0] / renormalizer;
      ratio[1] = ratio[1] / renormalizer;
      ratio[2] = ratio[2] / renormalizer;
    }


    for (int c = 1; c < 4; c++) {
      // Each share is rounded on its own, so [1..3] can differ from [0] by a unit or two. A cost
      // of 12 with ratios (0.667, 0.2, 0.133) gives 8, 2 and 2.
      resourceCost[c] = Math.round(resourceCost[0] * ratio[c - 1]);
    }

    Vector3[] itemMinMax = wrapper.getExtend(8);
    
    // Find the maximum item size we can have such that scale*(max-min) <= one cube.
    itemScale = Math.min(1f/(Math.abs(itemMinMax[1].y - itemMinMax[0].y)),
                         Math.min(1f/(Math.abs(itemMinMax[1].x - itemMinMax[0].x)),
                                  1f/(Math.abs(itemMinMax[1].z - itemMinMax[0].z))));
    float trueMinY = itemMinMax[0].y < 0.f ? itemMinMax[0].y / 2.f : 0.f;
    float trueMaxY = itemMinMax[1].y > 0.5f ? itemMinMax[1].y / 35.f : 0.f;
    itemOffset = new Vector3(
        -((itemMinMax[0].x + itemMinMax[1].x)/2.f),
        -((itemMinMax[0].y + itemMinMax[1].y)/35.f + trueMinY + (itemMinMax[0].y > 0.f ? itemMinMax[0].y : 0.f) + trueMaxY + 0.84f),
        -((itemMinMax[0].z + itemMinMax[1].z)/2.2f)
        );
  }

  /**
   * csmodel must already be set. walkthrough can only be switched on here, never off.
   */
  public void validate() {
    if (textureOverride == null) {
      textureOverride = getDefaultTextureName();
    }
    
    if (csmodel.getRootNode() != null) {
      CSModel.ModelNode root = csmodel.getRootNode();
      if (root.hasAttribute(CSModel.ModelNode.Attrb.PASSABLEPROPAGATES)) {
        this.walkthrough = true;
      }
    }
    
  }
  
  public String getDefaultTextureName() {
    // Replace characters not allowed in file names:
    // /\:*?"<>| 
    return String.format("%04d_%s.png", decocraftModelID, name.toLowerCase().replaceAll("[/\\\\:*?\"<>|' ]","_"));
  }
  
  /**
   * @param compiledRecipe the available resources
   * @return true if every resource cost is covered
   */
  public boolean isCraftable(int[] compiledRecipe) {
    // compiledRecipe needs at least four entries in the same layout as resourceCost.
    return compiledRecipe[0] >= resourceCost[0] &&
        compiledRecipe[1] >= resourceCost[1] &&
        compiledRecipe[2] >= resourceCost[2] &&
        compiledRecipe[3] >= resourceCost[3];
  }
  
  @Override
  public int compareTo(ModelMetadata o) {
    // Two DecoModelMetadata are ordered only by decocraftModelID, and equal IDs compare as 0.
    if (o instanceof DecoModelMetadata) {
      if (this.decocraftModelID < ((DecoModelMetadata) o).decocraftModelID) {
        return -1;
      } else if (this.decocraftModelID > ((DecoModelMetadata) o).decocraftModelID) {
        return 1;
      } else  {
        return 0;
      }
    }
    return super.compareTo(o);
  }
  
  public AxisAlignedBB getBoundingBox(int rotId) {
    // Each rotation's box is built once from the wrapper and then reused.
    AxisAlignedBB aabb = aabbs.get(rotId);
    if (aabb == null) {
      Vector3[] v3f = this.wrapper.getExtend(rotId);
      aabb = new AxisAlignedBB(v3f[0].x, v3f[0].y, v3f[0].z, v3f[1].x, v3f[1].y, v3f[1].z);
      aabbs.put(rotId, aabb);
      return aabb;
    }
    return aabb;
  }
}
