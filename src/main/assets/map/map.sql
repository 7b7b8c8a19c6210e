-- Map data of the fair ground. Map coordinates are UTM zone 32N metres (x east, y north), the
-- system CommonUtil.transformToMapCoordinates turns GPS positions into; the booths
-- (poi_area_mapping x/y in the content database) use it too. The map is 1000 m by 600 m; its
-- centre is the point the nearby map shows when the user's position is unknown. Halls are
-- rectangles given by their south-west corner. The build turns this file into map/map.sqlite3.
CREATE TABLE map_info (
    min_x REAL NOT NULL,
    min_y REAL NOT NULL,
    width REAL NOT NULL,
    height REAL NOT NULL,
    level_height REAL NOT NULL
);
INSERT INTO map_info (min_x, min_y, width, height, level_height) VALUES (554578.6, 5797101.5, 1000, 600, 6);

CREATE TABLE halls (
    _id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    floor INTEGER NOT NULL,
    x REAL NOT NULL,
    y REAL NOT NULL,
    width REAL NOT NULL,
    height REAL NOT NULL
);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (1, 'Halle 1', 0, 554628.6, 5797426.5, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (2, 'Halle 2', 0, 555128.6, 5797426.5, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (3, 'Halle 3', 0, 554628.6, 5797151.5, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (4, 'Halle 4', 0, 555128.6, 5797151.5, 400, 225);
