package unnamed;

/**
 * MVP中Model层的标记接口
 */
public interface BaseModel {
}
