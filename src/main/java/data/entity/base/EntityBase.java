package data.entity.base;

/**
 * Root of the entity classes.
 */
public class EntityBase {
}
